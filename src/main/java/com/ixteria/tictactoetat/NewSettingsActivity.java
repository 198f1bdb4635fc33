package com.ixteria.tictactoetat;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

public class NewSettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_settings);
    }

    /**
     * Settings screen that keeps the summary of the mode, difficulty and
     * first-mover preferences in sync with their current values.
     */
    public static class SettingsPreferenceFragment extends PreferenceFragmentCompat
    implements Preference.OnPreferenceChangeListener{

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            // Preferences must be loaded before findPreference. A key missing from the XML gives
            // null and is skipped below.
            setPreferencesFromResource(R.xml.settings_pref_screen, rootKey);

            Preference modePref = findPreference(getString(R.string.pref_screen_mode_key));
            if (modePref != null){
                bindPreferenceSummaryToValue(modePref);
            }
            Preference difficultyPref = findPreference(getString(R.string.pref_screen_diff_key));
            if (difficultyPref != null){
                bindPreferenceSummaryToValue(difficultyPref);
            }
            Preference firstMovePref = findPreference(getString(R.string.pref_screen_first_mover_key));
            if (firstMovePref != null){
                bindPreferenceSummaryToValue(firstMovePref);
            }
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // Returning true lets the new value be saved.
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // For a list, the summary shows the entry label rather than the stored value. An
                // unknown value (index -1) leaves the summary unchanged.
                int prefIndex = listPreference.findIndexOfValue(stringValue);
                if (prefIndex >= 0) {

                    CharSequence[] labels = listPreference.getEntries();
                    preference.setSummary(labels[prefIndex]);
                }
            } else {
                preference.setSummary(stringValue);
            }

            return true;
        }

        /**
         * Set the change listener for the preference and
         * trigger the listener immediately
         * in order to set the preference summary to reflect the current value
         *
         * @param preference The preference to be updated
         */
        public void bindPreferenceSummaryToValue(Preference preference){
            // The listener is only called directly here, so nothing is written while the summary
            // is set.
            preference.setOnPreferenceChangeListener(this);

            //trigger the listener immediately with the preference's current value
            SharedPreferences sharedPreferences
                    = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
            // Assumes the value is stored as a String. An unset key gives "", which sets a list
            // summary only if "" is one of its values.
            String preferenceString = sharedPreferences.getString(preference.getKey(), "");
            if (preferenceString != null)
                onPreferenceChange(preference, preferenceString);
        }

    }
}
