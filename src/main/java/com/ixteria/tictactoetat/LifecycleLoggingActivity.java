/*
 * Base activity that writes one debug log line for every lifecycle callback, each after the
 * framework's own handling has run, so a test or log reader can follow a screen's whole life.
 * Every line is tagged with the concrete subclass's simple name.
 */
package com.ixteria.tictactoetat;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An AppCompatActivity that logs each of its lifecycle callbacks under the subclass's name.
 */
public abstract class LifecycleLoggingActivity extends AppCompatActivity {

    /**
     * Computed per instance from getClass(), so it carries the runtime subclass's name, never this
     * abstract class's.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is rebuilding the activity from saved state, which
        // tells a fresh start from a re-creation.
        Log.d(TAG, "onCreate: " + (savedInstanceState == null ? "new" : "re-created"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }
}
