package com.ixteria.tictactoetat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Plays the system's and the player's part for the tests. */
final class AppRunner {
    /** X first, two players: 25 moves that fill the board with no win after any of them. */
    static final String[] DRAW_MOVES = {"a3", "d3", "a2", "b4", "b3", "e1", "a1", "e5", "e4", "c3",
            "e3", "b1", "c2", "d4", "c5", "c4", "b2", "d1", "d2", "d5", "c1", "e2", "a4", "a5", "b5"};

    private AppRunner() {}

    /** Starts the activity that another one asked for, as the system would. */
    static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        Class<? extends Activity> cls =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static String str(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** Stores the settings the game reads, then opens the game screen. */
    static ActivityController<MainActivity> startGame(int mode, int difficulty, int firstMover, int rounds) {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(str(R.string.pref_screen_mode_key), str(mode))
                .putString(str(R.string.pref_screen_diff_key), str(difficulty))
                .putString(str(R.string.pref_screen_first_mover_key), str(firstMover))
                .putInt(str(R.string.pref_screen_rounds_key), rounds)
                .commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static TextView view(View root, String idName) {
        return root.findViewById(root.getResources()
                .getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    static TextView view(Activity activity, String idName) {
        return view(activity.getWindow().getDecorView(), idName);
    }

    static void tap(MainActivity game, String... keys) {
        for (String key : keys) view(game, key).performClick();
    }

    static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    static String text(Activity activity, int viewId) {
        return text(activity.getWindow().getDecorView(), viewId);
    }

    /** A tap on a toolbar menu item, so that the toolbar's own item changes. */
    static void toolbarAction(MainActivity game, int itemId) {
        ((Toolbar) game.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
