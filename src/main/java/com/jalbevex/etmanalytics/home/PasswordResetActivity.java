/*
 * Requests a password reset for an email address. A tap on continue checks that the field is not
 * empty, sends a PasswordReset holding that email and the app's client token through Accounts, and
 * shows a progress dialog until the reply. On success a dialog offers to close the screen, a 400
 * reply puts the server's message on the email field, and any other status or a network failure
 * goes to Errors.handleException.
 */
package com.jalbevex.etmanalytics.home;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalbevex.etmanalytics.Errors;
import com.jalbevex.etmanalytics.R;
import com.jalbevex.etmanalytics.api.ApiError;
import com.jalbevex.etmanalytics.api.PasswordReset;
import com.jalbevex.etmanalytics.net.Accounts;
import com.jalbevex.etmanalytics.net.Monovage;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class PasswordResetActivity extends AppCompatActivity {

    @BindView(R.id.etEmail)
    EditText etEmail;
    /**
     * Replaced on every submit, and dismissed by the callback or by onDestroy.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        ButterKnife.bind(this);
        setTitle(getString(R.string.reset_password_title));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progress != null) {
            progress.dismiss();
        }
    }

    @OnClick(R.id.ib_continue)
    void onPasswordResetClicked() {
        String clientToken = getResources().getString(R.string.client_token);
        // Clears the error left by a previous attempt before validating.
        etEmail.setError(null);

        PasswordReset passwordReset = new PasswordReset();
        passwordReset.Token = clientToken;
        passwordReset.Email = etEmail.getText().toString();


        // Only an empty string is refused here; whitespace or a malformed address is sent to the
        // server as it is.
        if (passwordReset.Email.length() == 0) {
            etEmail.setError("Required");
            etEmail.requestFocus();
            return;
        } else {
            etEmail.setError(null);
        }

        progress = new ProgressDialog(this);
        progress.setTitle(getString(R.string.loading_message));
        progress.setMessage(getString(R.string.loading_message2));
        // Cancelling the dialog does not stop the call, so its callback still runs.
        progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        progress.show();

        Accounts.api(this).passwordReset(passwordReset).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (progress != null) {
                    progress.dismiss();
                }
                // Left or rotated away while waiting: a dialog can no longer be shown.
                if (isDestroyed()) {
                    return;
                }

                // Only the dialog's positive button finishes the activity; closing the dialog any
                // other way leaves the screen open.
                if (response.isSuccessful()) {
                    new AlertDialog.Builder(PasswordResetActivity.this)
                            .setTitle("Success")
                            .setMessage("Your password has been reset, please check your email")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show();

                } else if (HttpURLConnection.HTTP_BAD_REQUEST == response.code()) {
                    // when there is validation errors
                    Converter<ResponseBody, ApiError> converter = Monovage.retrofit(PasswordResetActivity.this)
                            .responseBodyConverter(ApiError.class, new Annotation[0]);
                    // On a 400 reply, the error body is parsed as ApiError with the converter from
                    // Monovage's Retrofit instance, and its Message is shown on the email field.
                    try {
                        ApiError error = converter.convert(response.errorBody());
                        etEmail.setError(error.Message);
                        etEmail.requestFocus();
                    } catch (IOException e) {
                        // If the body cannot be parsed, the HTTP reason phrase is shown instead.
                        e.printStackTrace();
                        etEmail.setError(response.message());
                        etEmail.requestFocus();
                    }
                } else {
                    // handle any other error
                    Errors.handleException(response);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                if (progress != null) {
                    progress.dismiss();
                }

                // Reached for network errors and for replies that could not be processed, not for
                // non-2xx statuses, which go to onResponse.
                Errors.handleException(t);
            }
        });
    }
}
