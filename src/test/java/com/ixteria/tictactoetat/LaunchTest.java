/*
 * Resolves the launcher intent through the package manager and starts whichever activity it names.
 * It then idles the main looper to check the timed hand-off: the splash is still open at 300 ms,
 * and by 450 ms it has queued the onboarding activity and is finishing. The onboarding's slide
 * pager must then be on screen.
 */
package com.ixteria.tictactoetat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app as the launcher does, from the activity that the manifest's MAIN/LAUNCHER
 * intent names. The README's start command runs this test with the app's log on stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensSplashThenOnboarding() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // The test relies on exactly one MAIN/LAUNCHER match, so found.get(0) is the entry point.
        assertEquals(1, found.size());
        String name = found.get(0).activityInfo.name;
        // Making the intent explicit gives the built activity the same component-carrying intent a
        // launcher would deliver.
        launch.setClassName(BuildConfig.APPLICATION_ID, name);
        Activity splash = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        assertEquals(SplashScreenActivity.class, splash.getClass());

        AppRunner.idle(300);
        // The splash's delay lies between 300 and 450 ms of idle time: not yet finishing here,
        // finished after the next 150 ms.
        assertFalse(splash.isFinishing());
        AppRunner.idle(150);
        Activity onBoarding = AppRunner.startNext(splash);
        assertTrue(onBoarding instanceof OnBoardingActivity);
        assertTrue(splash.isFinishing());
        // isShown is true only if the pager and all its parents are visible, so the slides are
        // really displayed.
        assertTrue(onBoarding.findViewById(R.id.viewPager).isShown());
    }
}
