/*
 * Application subclass that keeps the application context in a static field for code without its
 * own Context. It runs start-up tests when the TEST flag is set. Its logout resets the stored
 * login state, announces it on the default EventBus and restarts at the launcher.
 */
package com.jalbevex.etmanalytics;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.home.LauncherActivity;
import com.jalbevex.etmanalytics.net.LogoutEvent;

import org.greenrobot.eventbus.EventBus;

public class MyApp extends Application {

    private static final String TAG = Globals.TAG + ".MyApp";

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        if (Globals.TEST)
            Tests.Test(this);
    }

    public static void logout(Context context) {
        Log.i(TAG, "Logout");

        // Clear the login state and tokens from the database
        TinyDB tinyDB = new TinyDB(context);
        tinyDB.putBoolean(AppPreferences.HAS_LOGGED_IN, false);
        tinyDB.putString(AppPreferences.TOKEN_ACCESS_TOKEN, null);
        tinyDB.putString(AppPreferences.TOKEN_REFRESH_TOKEN, null);

        // Notify others
        EventBus.getDefault().post(new LogoutEvent());

        // Relaunch
        Intent intent = new Intent(context, LauncherActivity.class);
        // Required because the caller may pass a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return MyApp.context;
    }

}
