/*
 * Inflates the onboarding slides through the pager adapter and checks what each slide shows:
 * outlines, filled rows, blinking cells and colours. It then checks the get-started flow. The
 * button stores a flag, so a later onboarding forwards straight to the game, while How to play
 * from the game still opens it normally. A second test checks that square keys outside a1 to e5
 * are rejected.
 */
package com.ixteria.tictactoetat;

import static com.ixteria.tictactoetat.AppRunner.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {
    /**
     * The three region outlines drawn on the welcome slide; slide 1 hides the first of them.
     */
    private static final String[] OUTLINES = {"curt5x5_1", "curt3x3_TR_2", "curt4x4_BL_3"};

    @Test
    public void slidesShowTheRulesAndGetStartedOpensTheGame() throws Exception {
        Activity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        assertEquals(5, ((TabLayout) onBoarding.findViewById(R.id.tab_indicator)).getTabCount());
        PagerAdapter adapter = ((ViewPager) onBoarding.findViewById(R.id.viewPager)).getAdapter();
        // A detached container is enough for instantiateItem to inflate a slide for inspection.
        FrameLayout container = new FrameLayout(onBoarding);

        View welcome = (View) adapter.instantiateItem(container, 0);
        assertEquals(AppRunner.str(R.string.onBoarding_welcome_title), AppRunner.text(welcome, R.id.intro_title));
        for (String outline : OUTLINES) assertEquals(View.VISIBLE, view(welcome, outline).getVisibility());
        // The welcome slide shows outlines only; board cells such as c3 stay invisible.
        assertEquals(View.INVISIBLE, view(welcome, "c3").getVisibility());

        View fiveInLine = (View) adapter.instantiateItem(container, 1);
        assertEquals(View.INVISIBLE, view(fiveInLine, OUTLINES[0]).getVisibility());
        for (String key : new String[]{"a1", "a2", "a3", "a4", "a5"}) assertEquals("X", view(fiveInLine, key).getText().toString());
        assertEquals("", view(fiveInLine, "b1").getText().toString());

        View fourInLine = (View) adapter.instantiateItem(container, 2);
        assertEquals("4 in a line", AppRunner.text(fourInLine, R.id.intro_title));
        TextView blinkingX = view(fourInLine, "d2"), o = view(fourInLine, "a5");
        assertEquals("X", blinkingX.getText().toString());
        // Only the highlighted d2 carries an animation, so c3 has none.
        assertNotNull(blinkingX.getAnimation());
        assertNull(view(fourInLine, "c3").getAnimation());
        assertEquals("O", o.getText().toString());
        // X and O are drawn in different colours.
        assertNotEquals(blinkingX.getCurrentTextColor(), o.getCurrentTextColor());

        View convoluted = (View) adapter.instantiateItem(container, 4);
        TextView blinkingO = view(convoluted, "d2");
        assertEquals("O", blinkingO.getText().toString());
        assertNotNull(blinkingO.getAnimation());
        // The blinking O on slide 4 differs in colour from the plain O on slide 2.
        assertNotEquals(o.getCurrentTextColor(), blinkingO.getCurrentTextColor());

        onBoarding.findViewById(R.id.get_started_button).performClick();
        // Get started stores a true value in the get_started_once preferences.
        assertTrue(onBoarding.getSharedPreferences("get_started_once", 0).getAll().containsValue(true));
        assertTrue(AppRunner.startNext(onBoarding) instanceof MainActivity);
        assertTrue(onBoarding.isFinishing());

        // Once started, the splash's onboarding goes straight on to the game ...
        Activity again = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // With that value stored, a new onboarding finishes at once and starts the game.
        assertTrue(again.isFinishing());
        assertTrue(AppRunner.startNext(again) instanceof MainActivity);

        // ... but How to play shows it again.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.toolbarAction(game, R.id.how_to_play);
        Activity howTo = AppRunner.startNext(game);
        assertTrue(howTo instanceof OnBoardingActivity);
        // Opened from How to play, the onboarding stays open despite the stored flag.
        assertFalse(howTo.isFinishing());
    }

    @Test
    public void adapterRefusesKeysOutsideTheBoard() {
        // Null arguments are enough here because only the key checks run.
        ItemsViewPagerAdapter adapter = new ItemsViewPagerAdapter(null, null);
        assertTrue(ItemsViewPagerAdapter.isAValidGridCoordinate("e5"));
        // Valid keys are lowercase a to e followed by 1 to 5. Other letters, capitals,
        // out-of-range digits and null all fail the check, and getIdFromButton throws on each.
        for (String key : new String[]{"f1", "a6", "A1", null}) {
            assertFalse(ItemsViewPagerAdapter.isAValidGridCoordinate(key));
            assertThrows(IllegalArgumentException.class, () -> adapter.getIdFromButton(key));
        }
        Map<String, String> four = new HashMap<>(Map.of("a1", "X", "a2", "X", "a3", "X", "a4", "X"));
        // ViewPagerItem refuses this four-square board with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new ViewPagerItem("t", "d", four));
    }
}
