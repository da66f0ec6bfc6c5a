package com.jalbevex.etmanalytics.home;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.jalbevex.etmanalytics.R;

/**
 * Notification settings, kept in the default SharedPreferences that TinyDB reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_settings);
    }
}
