/*
 * Retrofit declaration of the identity server's token endpoint, overloaded for two grant styles;
 * both send form-encoded fields and decode a TokenResult, which JalbevexIdServer.loadToken
 * persists.
 */
package com.jalbevex.etmanalytics.net;

import com.jalbevex.etmanalytics.api.TokenResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IJalbevexIdServer {

    @FormUrlEncoded
    @POST("/connect/token")
    Call<TokenResult> getToken(@Field("grant_type") String grantType,
                                         @Field("scope") String scope,
                                         @Field("username") String userName,
                                         @Field("password") String password,
                                         @Field("device_uuid") String deviceUuid);

    /**
     * Refresh overload; TokenAuthenticator calls it with grant type "refresh_token" and the stored
     * refresh token.
     */
    @FormUrlEncoded
    @POST("/connect/token")
    Call<TokenResult> getToken(@Field("grant_type") String grantType,
                               @Field("refresh_token") String refreshToken);
}
