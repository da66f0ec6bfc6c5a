/*
 * Tests the login screen on top of AppTestCase: the launcher's first screen and a full login. That
 * login stores the session in TinyDB and registers the push token with StandInServer. Further
 * tests leave mid-request, take a server rejection and check the local length rules, with the
 * user-name check running before the password check.
 */
package com.jalbevex.etmanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.home.DashboardActivity;
import com.jalbevex.etmanalytics.home.LoginActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTestCase {
    @Test
    public void launcherOpensTheLoginScreen() {
        LoginActivity login = launch();
        assertEquals("Log in", login.getTitle().toString());
        assertEquals("Log in", ((TextView) login.findViewById(R.id.ib_login)).getText().toString());
    }

    @Test
    public void logInOpensTheDashboardAndRegistersThePushToken() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        // The name and email come from the user record returned for analyst.
        assertEquals("Anna Analyst", ((TextView) dashboard.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("anna@example.com", ((TextView) dashboard.findViewById(R.id.tvUserEmail)).getText().toString());
        TinyDB db = new TinyDB(dashboard);
        assertEquals("analyst", db.getString("USERNAME"));
        // The user name is stored, but no password is left in preferences.
        assertEquals("", db.getString("PASSWORD"));
        // This reads the preferences directly because TinyDB has no getLong. The token is expected
        // to live one hour: expiry minus now must fall between 3,500,000 and 3,600,000 ms,
        // allowing up to 100 s for the login to run.
        long expiresIn = PreferenceManager.getDefaultSharedPreferences(dashboard).getLong("TOKEN_EXPIRY_TIME", 0) - System.currentTimeMillis();
        assertTrue(expiresIn > 3_500_000 && expiresIn <= 3_600_000);
        assertTrue(db.getBoolean("HAS_LOGGED_IN"));
        assertEquals(1, standIn.pushRegistrations.size());
        Map<String, String> push = standIn.pushRegistrations.values().iterator().next();
        // The push uuid sent must equal the token FirebaseInstanceId reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), push.get("pushUuid"));
        assertEquals("analyst", push.get("userName"));
    }

    @Test
    public void leavingWhileLoggingInClosesTheProgressDialog() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(login.get(), R.id.et_username, "analyst");
        type(login.get(), R.id.et_password, "analyst123");
        leaveWhileLoading(login, () -> click(login.get(), R.id.ib_login));
        // The login still completes after the screen is gone, as the push registration recorded by
        // the server shows.
        idleUntil(() -> !standIn.pushRegistrations.isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = launch();
        type(login, R.id.et_username, "analyst");
        type(login, R.id.et_password, "wrong-password");
        click(login, R.id.ib_login);
        idleUntil(() -> error(login, R.id.et_username) != null);
        // The rejection lands on the user-name field, and no screen may open.
        assertEquals("The user name or password is incorrect.", error(login, R.id.et_username).toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theUserNameLengthIsCheckedBeforeThePassword() {
        LoginActivity login = launch();
        type(login, R.id.et_username, "ab");
        type(login, R.id.et_password, "short");
        click(login, R.id.ib_login);
        // With both fields too short, only the user name gets an error because its check runs
        // first.
        assertEquals(login.getString(R.string.login_username_prompt_length), error(login, R.id.et_username).toString());
        assertNull(error(login, R.id.et_password));

        type(login, R.id.et_username, "analyst");
        click(login, R.id.ib_login);
        assertNull(error(login, R.id.et_username));
        assertEquals(login.getString(R.string.login_password_prompt_length), error(login, R.id.et_password).toString());
        // A failed length check leaves no user name stored.
        assertEquals("", new TinyDB(login).getString("USERNAME"));
    }
}
