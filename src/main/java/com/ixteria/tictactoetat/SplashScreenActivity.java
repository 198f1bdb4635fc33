package com.ixteria.tictactoetat;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    private static final String TAG = "SplashScreenActivity";
    private static int count;


    private ImageView mSplashLogoIView;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs 400 ms with a 350 ms tick, then opens onboarding, which also finishes this
        // activity. A new timer is started on every resume; onPause cancels it.
        mTimer = new CountDownTimer(400, 350) {

            public void onTick(long millisUntilFinished) {
                Log.i(TAG, "onTick: CALLED " + ++count);
            }

            public void onFinish() {
                Utils.startOnBoardingIntent(getApplicationContext(),
                        SplashScreenActivity.this, false);
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTimer.cancel();
    }


}
