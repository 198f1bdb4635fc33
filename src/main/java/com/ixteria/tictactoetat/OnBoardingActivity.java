/*
 * Shows the onboarding slides once and then hands over to MainActivity. A stored boolean records
 * whether the user has pressed Get Started; when it is already true, the activity launches
 * MainActivity and finishes. An intent extra of false clears that flag first, so the slides show
 * again. Otherwise it builds five slides, a welcome page without symbols and four grids whose
 * cell-to-symbol maps ItemsViewPagerAdapter draws. It then attaches them to the ViewPager and tab
 * indicator and sets the button to save true and move on.
 */
package com.ixteria.tictactoetat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnBoardingActivity extends AppCompatActivity {

    /**
     * Map values the adapter draws as a blinking X or O, in contrast to plain "X" and "O", which
     * are drawn still.
     */
    public static final String ANIM_X = "anim_x";
    public static final String ANIM_O = "anim_o";
    /**
     * Boolean intent extra read by decipherIncomingIntent; false resets the stored flag, and a
     * missing extra counts as true.
     */
    public static final String EXTRA_ON_BOARDING_STATE = "onboarding_satae_69";
    private final String GET_STARTED_PREF_NAME = "get_started_once";
    private final String S_PREF_ON_BOARDING_KEY = "get_started_once_or_not69#";
    private TabLayout tabIndicator;
    private int position = 0;
    private Button getStartedButton;
    private ViewPager mViewPager;
    private ItemsViewPagerAdapter itemsViewPagerAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);

        // Runs before the check below so that a false extra takes effect in this same launch and
        // the slides are shown.
        decipherIncomingIntent();

        // When the stored flag is true, MainActivity starts and this activity finishes.
        if (currentSharedPrefData())
            startMainActivityIntent();

        // setup the indicator
        tabIndicator = findViewById(R.id.tab_indicator);

        // handle the get started button clicks
        getStartedButton = findViewById(R.id.get_started_button);

        // slide texts
        List<ViewPagerItem> list = new ArrayList<>();

        //Welcome Page Slide
        String welcomeTitle = getResources().getString(R.string.onBoarding_welcome_title);
        String welcomeDesc = getResources().getString(R.string.onBoarding_welcome_desc);

        // 5 by 5 Page Slide
        String count5Title = getString(R.string.onBoarding_sym_win_count_title, "5");
        String count5Desc = getResources().getString(R.string.onBoarding_5x5_desc);


        // The 5x5 slide marks the whole top row, a1 to a5, with still X symbols.
        HashMap<String, String> smblWinningCombos5x5 = new HashMap<>();
        smblWinningCombos5x5.put("a1", "X");
        smblWinningCombos5x5.put("a2", "X");
        smblWinningCombos5x5.put("a3", "X");
        smblWinningCombos5x5.put("a4", "X");
        smblWinningCombos5x5.put("a5", "X");

        // 4 by 4 Page Slide
        String count4Title = getString(R.string.onBoarding_sym_win_count_title, "4");
        String count4Desc = getResources().getString(R.string.onBoarding_4x4_desc);


        // An X diagonal from e1 to b4, with d2 blinking, and an O at a5 ending the line.
        HashMap<String, String> smblWinningCombos4x4 = new HashMap<>();
        smblWinningCombos4x4.put("e1", "X");
        smblWinningCombos4x4.put("d2", ANIM_X);
        smblWinningCombos4x4.put("c3", "X");
        smblWinningCombos4x4.put("b4", "X");
        smblWinningCombos4x4.put("a5", "O");

        // 3 by 3 Page Slide
        String count3Title = getString(R.string.onBoarding_sym_win_count_title, "3");
        String count3Desc = getResources().getString(R.string.onBoarding_3x3_desc);

        HashMap<String, String> smblWinningCombos3x3 = new HashMap<>();
        smblWinningCombos3x3.put("c1", ANIM_X);
        smblWinningCombos3x3.put("c2", "X");
        smblWinningCombos3x3.put("c3", "X");
        smblWinningCombos3x3.put("c4", "O");
        smblWinningCombos3x3.put("c5", "O");

        // Convoluted Page Slide
        String convTitle = getResources().getString(R.string.onBoarding_convoluted_pattern_title);
        String convDesc = getResources().getString(R.string.onBoarding_convoluted_pattern_desc);

        // Three X on a5, b4 and c3 meet O on e1 and a blinking O on d2.
        HashMap<String, String> smblWinningCombosConv = new HashMap<>();
        smblWinningCombosConv.put("a5", "X");
        smblWinningCombosConv.put("b4", "X");
        smblWinningCombosConv.put("c3", "X");
        smblWinningCombosConv.put("e1", "O");
        smblWinningCombosConv.put("d2", ANIM_O);

        //Welcome Screen
        list.add(new ViewPagerItem(welcomeTitle, welcomeDesc, null));

        // 5 by 5 Screen
        list.add(new ViewPagerItem(count5Title, count5Desc, smblWinningCombos5x5));

        //4 by 4 Screen
        list.add(new ViewPagerItem(count4Title, count4Desc, smblWinningCombos4x4));

        //3 by 3 Screen
        list.add(new ViewPagerItem(count3Title, count3Desc, smblWinningCombos3x3));

        // Convoluted Screen
        list.add(new ViewPagerItem(convTitle, convDesc, smblWinningCombosConv));

        // setup viewpager
        mViewPager = findViewById(R.id.viewPager);

        // The list order is the slide order; the welcome item's null map makes the adapter show
        // the curtain outlines instead of cells.
        itemsViewPagerAdapter = new ItemsViewPagerAdapter(this, list);
        mViewPager.setAdapter(itemsViewPagerAdapter);

        // setup tablayout with viewPager
        tabIndicator.setupWithViewPager(mViewPager);

        // get started
        setGetStartedButtonOnClickListener();
    }

    private void setGetStartedButtonOnClickListener() {
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before leaving so that the next launch skips the slides.
                saveSharedPrefData(true);
                startMainActivityIntent();
            }
        });
    }

    private void startMainActivityIntent() {
        // open main Mainactivity screen
        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainActivity);
        // finish removes this activity, so Back from MainActivity does not return to the slides.
        finish();
    }

    // save a boolean value in sharedPref to know whether
    //  the user has seen the info panels (OnBoarding) before or not,
    //  using SharedPreferences in order to persist data between app restarts
    private void sharedPrefSetup() {
        // Opened in private mode under its own file name; each save and read calls this first so
        // that the field is set.
        sharedPreferences = getApplicationContext().getSharedPreferences(GET_STARTED_PREF_NAME, MODE_PRIVATE);
    }

    private void saveSharedPrefData(boolean hasGottenStarted) {
        sharedPrefSetup();
        SharedPreferences.Editor getStartedEditor = sharedPreferences.edit();
        getStartedEditor.putBoolean(S_PREF_ON_BOARDING_KEY, hasGottenStarted);
        // apply writes to disk in the background, while later reads in this process already see
        // the new value.
        getStartedEditor.apply();
    }

    private boolean currentSharedPrefData() {
        sharedPrefSetup();
        // Defaults to false, so a first launch with nothing stored shows the slides.
        return sharedPreferences.getBoolean(S_PREF_ON_BOARDING_KEY, false);
    }

    private void decipherIncomingIntent() {
        Intent fromSplashActivity = getIntent();
        boolean canGetStarted = fromSplashActivity.getBooleanExtra(EXTRA_ON_BOARDING_STATE, true);
        // Only a false extra writes anything; true or no extra leaves the stored flag as it was.
        if (!canGetStarted)
            saveSharedPrefData(false);
    }

}
