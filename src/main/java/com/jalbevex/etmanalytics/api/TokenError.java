/*
 * Maps the JSON fields error and error_description through Gson annotations.
 */
package com.jalbevex.etmanalytics.api;

import com.google.gson.annotations.SerializedName;

public class TokenError {
    @SerializedName("error")
    public String error;
    @SerializedName("error_description")
    public String error_description;
}
