/*
 * Collects registration details from six text fields, checks that each is filled, and sends them
 * with a client token from resources to the accounts API. A progress dialog covers the request.
 * The callback dismisses it, then either shows a success dialog, puts a 400 reply's error message
 * on the first-name field, or passes other errors to Errors.handleException. onDestroy also
 * dismisses the dialog, and the response callback checks isDestroyed before showing anything.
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
import com.jalbevex.etmanalytics.api.Registration;
import com.jalbevex.etmanalytics.net.Accounts;
import com.jalbevex.etmanalytics.net.Monovage;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity
{
    @BindView(R.id.etFirstName)
    EditText etFirstName;
    @BindView(R.id.etLastName)
    EditText etLastName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etTelMobile)
    EditText etTelMobile;
    @BindView(R.id.etJobTitle)
    EditText etJobTitle;
    @BindView(R.id.etCompany)
    EditText etCompany;
    /**
     * Created on each submit and shared with the callback and onDestroy, which both dismiss it.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ButterKnife.bind(this);

        setTitle(getString(R.string.register_title));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity when the activity closes
        // during a request.
        if (progress != null)
            progress.dismiss();
    }

    //region Buttons
    @OnClick(R.id.ib_continue)
    void onRegisterClicked()
    {
        // The token is read from string resources and sent with every registration.
        String token = getResources().getString(R.string.client_token);
        final Registration registration = new Registration();
        registration.Token = token;
        registration.FirstName = etFirstName.getText().toString();
        registration.LastName = etLastName.getText().toString();
        registration.Email = etEmail.getText().toString();
        registration.TelCell = etTelMobile.getText().toString();
        registration.Company = etCompany.getText().toString();
        registration.JobTitle = etJobTitle.getText().toString();

        // Fields are checked in form order, and the first empty one stops submission with a
        // Required error and focus; earlier fields get their errors cleared and later ones are
        // left as they were. Example: with both names filled and email empty, the two name errors
        // are cleared, email is flagged and nothing is sent. A field of only spaces counts as
        // filled, since the length is not trimmed.
        if (registration.FirstName.length() == 0)
        {
            etFirstName.setError("Required");
            etFirstName.requestFocus();
            return;
        }
        else
            etFirstName.setError(null);

        if (registration.LastName.length() == 0)
        {
            etLastName.setError("Required");
            etLastName.requestFocus();
            return;
        }
        else
            etLastName.setError(null);

        if (registration.Email.length() == 0)
        {
            etEmail.setError("Required");
            etEmail.requestFocus();
            return;
        }
        else
            etEmail.setError(null);

        if (registration.TelCell.length() == 0)
        {
            etTelMobile.setError("Required");
            etTelMobile.requestFocus();
            return;
        }
        else
            etTelMobile.setError(null);

        if (registration.Company.length() == 0)
        {
            etCompany.setError("Required");
            etCompany.requestFocus();
            return;
        }
        else
            etCompany.setError(null);

        if (registration.JobTitle.length() == 0)
        {
            etJobTitle.setError("Required");
            etJobTitle.requestFocus();
            return;
        }
        else
            etJobTitle.setError(null);

        progress = new ProgressDialog(RegisterActivity.this);
        progress.setTitle(getString(R.string.loading_message));
        progress.setMessage(getString(R.string.loading_message2));
        // The empty cancel listener means cancelling only closes the dialog; the request keeps
        // running and its callback still fires.
        progress.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {

            }
        });
        progress.show();

        Accounts.api(this).registrationRequest(registration).enqueue(new Callback<Void>()
        {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response)
            {
                // Dismissed first so the dialog goes away even when the activity has already been
                // destroyed.
                if (progress != null)
                    progress.dismiss();
                // Left or rotated away while waiting: a dialog can no longer be shown.
                if (isDestroyed())
                    return;

                if (response.isSuccessful())
                {
                    new AlertDialog.Builder(RegisterActivity.this)
                            .setTitle("Success")
                            .setMessage("Access has been requested for your user")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Yes closes the registration screen; no only closes the
                                    // dialog.
                                    finish();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show();
                }
                else if (400 == response.code())
                {
                    // must be error
                    Converter<ResponseBody, ApiError> converter =
                            Monovage.retrofit(RegisterActivity.this).responseBodyConverter(ApiError.class, new Annotation[0]);
                    try
                    {
                        // The error body is decoded into ApiError with the app's Retrofit
                        // converter, and its message is shown on the first-name field whichever
                        // field it concerns.
                        ApiError error = converter.convert(response.errorBody());
                        etFirstName.setError(error.Message);
                        etFirstName.requestFocus();
                    }
                    catch (IOException e)
                    {
                        // A body that cannot be decoded is only printed, and the form shows no
                        // error.
                        e.printStackTrace();
                    }
                }
                else
                    Errors.handleException(response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t)
            {
                if (progress != null)
                    progress.dismiss();
                // Failures such as a lost connection are passed to Errors.handleException after
                // the dialog closes.
                Errors.handleException(t);
            }
        });
    }
    //endregion
}
