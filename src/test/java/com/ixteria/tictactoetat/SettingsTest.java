/*
 * Changes settings through the real preference screen opened from the game's toolbar, then takes
 * the game through pause, stop, restart and resume as if returning from that screen. The header,
 * round count, player names and current player must reflect the new values, and the first tap must
 * place O.
 */
package com.ixteria.tictactoetat;

import static com.ixteria.tictactoetat.AppRunner.str;
import static com.ixteria.tictactoetat.AppRunner.text;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void changedSettingsApplyWhenTheGameComesBack() throws Exception {
        // Default settings: single player at mid difficulty, 3 rounds, X first.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        assertEquals("SINGLE PLAYER  |  MID", text(game, R.id.mode_n_diff_display));
        assertEquals("Round 1 of 3", text(game, R.id.round_display));

        AppRunner.toolbarAction(game, R.id.settings);
        FragmentActivity settings = (FragmentActivity) AppRunner.startNext(game);
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        ListPreference mode = screen.findPreference(str(R.string.pref_screen_mode_key));
        ListPreference firstMover = screen.findPreference(str(R.string.pref_screen_first_mover_key));
        assertEquals(str(R.string.pref_screen_single_player_mode_value), mode.getSummary());
        assertEquals(str(R.string.pref_screen_x_first_mover_value), firstMover.getSummary());

        // Goes through choose so that each summary updates as it would from the list dialog.
        choose(mode, str(R.string.pref_screen_two_players_mode_value));
        choose(firstMover, str(R.string.pref_screen_o_first_mover_value));
        assertEquals(str(R.string.pref_screen_two_players_mode_value), mode.getSummary());
        ((SeekBarPreference) screen.findPreference(str(R.string.pref_screen_rounds_key))).setValue(5);
        ((EditTextPreference) screen.findPreference(str(R.string.pref_screen_player_1_name_key))).setText("Ann");
        ((EditTextPreference) screen.findPreference(str(R.string.pref_screen_player_2_name_key))).setText("Bob");

        // The new values are expected only after the game has stopped and come back through
        // restart and resume.
        controller.pause().stop();
        settings.finish();
        controller.restart().resume();
        assertEquals("TWO PLAYERS", text(game, R.id.mode_n_diff_display));
        assertEquals("Round 1 of 5", text(game, R.id.round_display));
        assertEquals("Ann", text(game, R.id.player_x_tally_name));
        assertEquals("Bob", text(game, R.id.player_o_tally_name));
        // O now moves first, so player 2, Bob, is current and the first tap on c3 places O.
        assertEquals("Bob", text(game, R.id.current_player_name));
        AppRunner.tap(game, "c3");
        assertEquals("O", AppRunner.view(game, "c3").getText().toString());
    }

    /** What the list's dialog does with the entry the user picks. */
    private static void choose(ListPreference list, String value) {
        // Runs the change listener first and saves only if it returns true, so a listener can veto
        // the choice.
        if (list.callChangeListener(value)) list.setValue(value);
    }
}
