package com.jalbevex.etmanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbevex.etmanalytics.home.DashboardActivity;
import com.jalbevex.etmanalytics.home.LauncherActivity;
import com.jalbevex.etmanalytics.home.LoginActivity;
import com.jalbevex.etmanalytics.net.Monovage;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Runs the app as Android would under Robolectric, against the stand-in of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static StandInServer standIn;

    @Before
    public void startStandIn() throws Exception {
        if (standIn == null) standIn = StandInServer.start(StandInServer.DEFAULT_PORT);
        standIn.reset();
        // Monovage keeps its two clients, built with the first caller's context, in static fields.
        for (String name : new String[] {"_api", "_pricingApi"}) {
            Field field = Monovage.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper, where Retrofit posts its answers, until done or 10 s have passed. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.yield();
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /**
     * Starts the screen's request while the stand-in holds its answer back, then destroys the screen, as leaving or
     * rotating it does: its progress dialog closes with it.
     */
    protected static void leaveWhileLoading(ActivityController<?> screen, Runnable startRequest) {
        synchronized (standIn) { // the stand-in answers nothing until the block ends
            startRequest.run();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            screen.pause().stop().destroy();
            assertFalse(progress.isShowing());
        }
    }

    /** The activity that from started, opened as Android would open it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    protected static LoginActivity launch() {
        return next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), LoginActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Idles after the click, else ButterKnife's debouncing drops every later click of the run. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root that shows this text. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Logs in through the login screen; the launcher then opens the dashboard. */
    protected static DashboardActivity logIn(String userName, String password) {
        LoginActivity login = launch();
        type(login, R.id.et_username, userName);
        type(login, R.id.et_password, password);
        click(login, R.id.ib_login);
        LauncherActivity launcher = awaitNext(login, LauncherActivity.class);
        DashboardActivity dashboard = next(launcher, DashboardActivity.class);
        TextView name = dashboard.findViewById(R.id.tvUserName);
        RecyclerView news = dashboard.findViewById(R.id.recyclerView);
        View root = dashboard.getWindow().getDecorView();
        // Every call the login started has been answered: user, news, pages and push registration.
        idleUntil(() -> name.getText().length() > 0 && news.getAdapter() != null && withText(root, "Weekly Report") != null
                && !standIn.pushRegistrations.isEmpty());
        return dashboard;
    }
}
