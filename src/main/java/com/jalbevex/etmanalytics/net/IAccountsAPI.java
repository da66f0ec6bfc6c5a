/*
 * Retrofit endpoints for account actions; each POSTs its argument as the request body and declares
 * Call<Void>, so any response body is ignored.
 */
package com.jalbevex.etmanalytics.net;

import com.jalbevex.etmanalytics.api.PasswordReset;
import com.jalbevex.etmanalytics.api.Registration;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAccountsAPI {
    @POST("/api/v1/accounts/password/reset")
    Call<Void> passwordReset(@Body PasswordReset passwordReset);

    @POST("/api/v1/accounts/registration/request")
    Call<Void> registrationRequest(@Body Registration registration);
}
