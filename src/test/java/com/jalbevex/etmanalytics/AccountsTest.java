/*
 * Drives the registration and password-reset screens, reached from the login screen as a user
 * would reach them. Each test then checks what StandInServer recorded in its registrations and
 * passwordResets lists, and what the screen shows. Helpers fill the six form fields with fixed
 * values so that tests vary only the email. Every submit is followed by idleUntil, because answers
 * arrive later on the main looper.
 */
package com.jalbevex.etmanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.jalbevex.etmanalytics.home.PasswordResetActivity;
import com.jalbevex.etmanalytics.home.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AccountsTest extends AppTestCase {
    /**
     * These are the field ids in the order the form is filled and checked; filledIn's values and
     * theFirstEmptyFieldGetsTheOnlyError both index by this order.
     */
    private static final int[] FORM = {R.id.etFirstName, R.id.etLastName, R.id.etEmail, R.id.etTelMobile, R.id.etCompany, R.id.etJobTitle};

    private static RegisterActivity filledIn(RegisterActivity register, String email) {
        // These values line up with FORM by index, so only the email, the third, comes from the
        // caller.
        String[] values = {"Nomsa", "Khumalo", email, "0821234567", "Acme", "Trader"};
        for (int i = 0; i < FORM.length; i++) type(register, FORM[i], values[i]);
        return register;
    }

    private static RegisterActivity register(String email) {
        RegisterActivity register = filledIn(next(launchAndClick(R.id.b_register), RegisterActivity.class), email);
        click(register, R.id.ib_continue);
        return register;
    }

    private static Activity launchAndClick(int id) {
        Activity login = launch();
        click(login, id);
        return login;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown; otherwise it reads the text from the
        // platform's standard message view of the dialog.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void registrationIsRequested() {
        register("nomsa@example.com");
        idleUntil(() -> "Access has been requested for your user".equals(dialogMessage()));
        assertEquals("nomsa@example.com", standIn.registrations.get(0).get("Email").getAsString());
        assertEquals("etm-android", standIn.registrations.get(0).get("Token").getAsString());
    }

    @Test
    public void aKnownEmailShowsTheServersMessage() {
        RegisterActivity register = register("anna@example.com");
        // The rejection is expected as an error on the first-name field, not on the email field,
        // and nothing may be recorded.
        idleUntil(() -> error(register, R.id.etFirstName) != null);
        assertEquals("This email address is already registered.", error(register, R.id.etFirstName).toString());
        assertTrue(standIn.registrations.isEmpty());
    }

    @Test
    public void theFirstEmptyFieldGetsTheOnlyError() {
        RegisterActivity register = next(launchAndClick(R.id.b_register), RegisterActivity.class);
        // Each pass fills one more field. On pass 0 all are empty and only first name shows
        // Required; once it is typed, pass 1 expects Required on last name alone, and so on up to
        // pass 5 for job title.
        for (int filled = 0; filled < FORM.length; filled++) {
            click(register, R.id.ib_continue);
            for (int i = 0; i < FORM.length; i++) {
                if (i == filled) assertEquals("Required", error(register, FORM[i]).toString());
                else assertNull(error(register, FORM[i]));
            }
            type(register, FORM[filled], "x");
        }
    }

    @Test
    public void leavingWhileARequestIsAnsweredClosesTheProgressDialog() {
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        filledIn(register.get(), "nomsa@example.com");
        // Both screens are destroyed before their answers arrive; the final wait shows that each
        // request still reached the server exactly once.
        leaveWhileLoading(register, () -> click(register.get(), R.id.ib_continue));
        ActivityController<PasswordResetActivity> reset = Robolectric.buildActivity(PasswordResetActivity.class).setup();
        type(reset.get(), R.id.etEmail, "rick@example.com");
        leaveWhileLoading(reset, () -> click(reset.get(), R.id.ib_continue));
        idleUntil(() -> standIn.registrations.size() == 1 && standIn.passwordResets.size() == 1);
    }

    @Test
    public void passwordResetIsRequested() {
        PasswordResetActivity reset = next(launchAndClick(R.id.b_forgot_password), PasswordResetActivity.class);
        // An empty email gets Required on the first submit, before any request is sent.
        click(reset, R.id.ib_continue);
        assertEquals("Required", error(reset, R.id.etEmail).toString());
        type(reset, R.id.etEmail, "rick@example.com");
        click(reset, R.id.ib_continue);
        idleUntil(() -> "Your password has been reset, please check your email".equals(dialogMessage()));
        assertEquals("rick@example.com", standIn.passwordResets.get(0));
    }

    @Test
    public void anUnknownEmailShowsTheServersMessage() {
        PasswordResetActivity reset = next(launchAndClick(R.id.b_forgot_password), PasswordResetActivity.class);
        type(reset, R.id.etEmail, "nobody@example.com");
        click(reset, R.id.ib_continue);
        idleUntil(() -> error(reset, R.id.etEmail) != null);
        assertEquals("No user has this email address.", error(reset, R.id.etEmail).toString());
    }
}
