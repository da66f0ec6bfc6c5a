package com.jalbevex.etmanalytics.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.AppPreferences;

/**
 * The app's start: opens the dashboard after a login, else the login screen, and closes.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean hasLoggedIn = new TinyDB(this).getBoolean(AppPreferences.HAS_LOGGED_IN);
        startActivity(new Intent(this, hasLoggedIn ? DashboardActivity.class : LoginActivity.class));
        finish();
    }
}
