/*
 * The launcher picks the screen, and this run follows it instead of naming one. It reads the
 * intent the launcher fired and builds that class by reflection, so the login screen or the
 * dashboard is shown alike. The main looper is then drained, and print walks the window's view
 * tree depth first.
 */
package com.jalbevex.etmanalytics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbevex.etmanalytics.home.LauncherActivity;

import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The app's start under Robolectric (mvn test -Dtest=Start): the stand-in of stubs/server is
 * started unless one already serves its port, LauncherActivity runs, and the screen it opens is
 * printed: the activity, its title and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        try {
            StandInServer.start(StandInServer.DEFAULT_PORT);
        } catch (BindException alreadyRunning) {
            System.out.println("Using the stand-in already serving port " + StandInServer.DEFAULT_PORT);
        }
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Passing the launcher's intent on, not just its class, keeps any extras it carried.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Lets work posted to the main looper run before any text is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, and a view with neither prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
