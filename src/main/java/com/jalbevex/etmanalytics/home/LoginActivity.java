/*
 * Takes a user name and password, checks their lengths against minimums from resources, and
 * exchanges them with the identity server for a token. A progress dialog shows while the request
 * runs. The callback maps the HTTP result to a completed login, a field error on the user name, or
 * the shared error handler. On success the token goes to the identity-server helper, the launcher
 * screen opens, the push token is sent and this screen closes.
 */
package com.jalbevex.etmanalytics.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.AppPreferences;
import com.jalbevex.etmanalytics.Errors;
import com.jalbevex.etmanalytics.R;
import com.jalbevex.etmanalytics.api.TokenError;
import com.jalbevex.etmanalytics.api.TokenResult;
import com.jalbevex.etmanalytics.fcm.MyFirebaseInstanceIDService;
import com.jalbevex.etmanalytics.net.JalbevexIdServer;
import com.jalbevex.etmanalytics.net.Monovage;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "Monovage.Login";

    @BindView(R.id.et_username)
    EditText et_username;

    @BindView(R.id.et_password)
    EditText et_password;
    private TinyDB settings;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setTitle(getString(R.string.login_title));

        settings = new TinyDB(this);

        // Pre-fills both fields from stored preferences. The stored password entry is set to null
        // before each sign-in request below.
        et_username.setText(settings.getString(AppPreferences.USERNAME));
        et_password.setText(settings.getString(AppPreferences.PASSWORD));
    }

    @OnClick(R.id.ib_login)
    void onLoginClicked() {
        final String password = et_password.getText().toString();
        String username = et_username.getText().toString();
        Resources res = getResources();

        // The checks run in order and stop at the first failure. With a minimum of, say, 3, the
        // user name "ab" shows the error and focuses that field without checking the password or
        // sending anything.
        if (username.length() < res.getInteger(R.integer.login_minimum_username_length)) {
            et_username.setError(getString(R.string.login_username_prompt_length));
            et_username.requestFocus();
            return;
        }

        et_username.setError(null);
        if (password.length() < res.getInteger(R.integer.login_minimum_password_length)) {
            et_password.setError(getString(R.string.login_password_prompt_length));
            et_password.requestFocus();
            return;
        }
        et_password.setError(null);

        final LoginActivity context = this;
        progress = new ProgressDialog(this);
        progress.setTitle(getString(R.string.login_progress_title));
        progress.setMessage(getString(R.string.login_progress_message));
        // The cancel listener does nothing, so cancelling the dialog only hides it; the request
        // keeps running and its callback still acts.
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        progress.show();

        // Only the user name is remembered; the password entry is cleared.
        settings.putString(AppPreferences.PASSWORD, null);
        settings.putString(AppPreferences.USERNAME, et_username.getText().toString());

        final String deviceId = TinyDB.id(this);

        // Sends a password grant with a fixed scope string and the device id, reading both fields
        // again at call time.
        Call<TokenResult> call = JalbevexIdServer.api(this).getToken("password", "APIv1 offline_access",
                et_username.getText().toString(), et_password.getText().toString(), deviceId);

        call.enqueue(new Callback<TokenResult>() {
            @Override
            public void onResponse(Call<TokenResult> call,
                                   Response<TokenResult> response) {
                // On Android, Retrofit delivers this callback on the main thread, so the fields
                // and the dialog can be touched directly.
                if (response.isSuccessful()) {
                    TokenResult token = response.body();

                    JalbevexIdServer.loadToken(context, token);
                    onLoginDone();
                } else if (response.code() == 400) {
                    Converter<ResponseBody, TokenError> converter =
                            Monovage.retrofit(context).responseBodyConverter(TokenError.class, new Annotation[0]);
                    try {
                        TokenError error = converter.convert(response.errorBody());
                        et_username.setError(error.error_description);
                        et_username.requestFocus();
                    } catch (IOException e) {
                        e.printStackTrace();
                        et_username.setError(getString(R.string.login_error_unknown));
                        et_username.requestFocus();
                    }
                } else if (response.code() >= 500) {
                    et_username.setError(getString(R.string.login_error_unknown));
                    et_username.requestFocus();
                } else {
                    // Any other status, such as 401 or a redirect, goes to the shared handler.
                    Errors.handleException(response);
                }

                // Reached after every response branch, including the success path, where
                // onLoginDone has already called finish.
                if (progress != null)
                    progress.dismiss();
            }

            @Override
            public void onFailure(Call<TokenResult> call, Throwable t) {
                if (progress != null)
                    progress.dismiss();
                Errors.handleException(t);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the activity is destroyed, so it does not
        // outlive its window.
        if (progress != null)
            progress.dismiss();
    }

    private void onLoginDone() {
        // The launcher starts before this activity finishes, and finish removes the login screen
        // so back does not return to it.
        Intent intent = new Intent(this, LauncherActivity.class);
        startActivity(intent);

        // Passes the current Firebase instance token to the registration helper now that the user
        // is signed in.
        MyFirebaseInstanceIDService.sendRegistrationToServer(this, FirebaseInstanceId.getInstance().getToken());

        finish();
    }

    @OnClick(R.id.b_register)
    void onRegisterClicked() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.b_forgot_password)
    void onForgotPasswordClicked() {
        Intent intent = new Intent(this, PasswordResetActivity.class);
        startActivity(intent);
    }
}
