package com.jalbevex.etmanalytics.net;

import android.content.Context;

/**
 * Client for the account requests, built on Monovage's Retrofit so its converter reads their error
 * bodies.
 */
public class Accounts {
    public static IAccountsAPI api(Context context) {
        return Monovage.retrofit(context).create(IAccountsAPI.class);
    }
}
