/*
 * Maps a token response's JSON fields through Gson.
 */
package com.jalbevex.etmanalytics.api;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TokenResult {
    @SerializedName("access_token")
    public String access_token;
    @SerializedName("token_type")
    public String token_type;
    @SerializedName("expires_in")
    public int expires_in;
    @SerializedName("refresh_token")
    public String refresh_token;

    public long getExpiryTime() {
        // Measured from the moment of the call. The 1000L keeps the arithmetic in long, so
        // expires_in 3600 adds 3,600,000 ms.
        return new Date().getTime() + expires_in * 1000L;
    }
}
