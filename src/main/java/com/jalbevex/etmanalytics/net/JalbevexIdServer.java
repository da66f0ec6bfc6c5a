/*
 * Builds Retrofit clients for the identity server and stores the tokens it issues. retrofit()
 * reads the base URL from resources and adds an interceptor that stamps every request with
 * App-Version and HTTP Basic client credentials; api() wraps that client in IJalbevexIdServer.
 * loadToken() writes a TokenResult into TinyDB preferences, where TokenAuthenticator later reads
 * the access and refresh tokens, so the keys used here and there must match.
 */
package com.jalbevex.etmanalytics.net;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.AppPreferences;
import com.jalbevex.etmanalytics.Globals;
import com.jalbevex.etmanalytics.R;
import com.jalbevex.etmanalytics.api.TokenResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class JalbevexIdServer {
    private static final String TAG = "Monovage.IdClient";
    private static final boolean ENABLE_STETHOSCOPE = false;
    private static final boolean ENABLE_LOGGING = false;

    public static Retrofit retrofit(final Context context) {
        // Date fields must match this exact pattern; it has no time zone, so they are read in the
        // device's default zone.
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Resources resources = context.getResources();
        String url = resources.getString(R.string.monovage_api_identity_base_url_production);
        // The connect, write and read phases each get their own 30-second limit.
        OkHttpClient okHttpClient = builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain)
                            throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder().addHeader("App-Version", Globals.AppVersion);
                        if (context != null) {
                            // Credentials.basic joins token and secret as token:secret,
                            // Base64-encodes the pair and prefixes "Basic ".
                            builder.addHeader("Authorization",
                                    Credentials.basic(
                                            resources.getString(R.string.client_token),
                                            resources.getString(R.string.client_secret)));
                        }
                        request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(url).client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Also marks the user as logged in, which Monovage.logout checks before it calls MyApp.logout.
     */
    public static void loadToken(final Context context, TokenResult tokenResult) {
        final TinyDB db = new TinyDB(context);
        Log.v(TAG, "Login");
        db.putString(AppPreferences.TOKEN_ACCESS_TOKEN, tokenResult.access_token);
        db.putString(AppPreferences.TOKEN_REFRESH_TOKEN, tokenResult.refresh_token);
        db.putLong(AppPreferences.TOKEN_EXPIRY_TIME, tokenResult.getExpiryTime());
        db.putBoolean(AppPreferences.HAS_LOGGED_IN, true);
    }

    /**
     * Builds a fresh OkHttp client and Retrofit on every call; nothing is cached here, unlike in
     * Monovage.api.
     */
    public static IJalbevexIdServer api(Context context) {
        return retrofit(context).create(IJalbevexIdServer.class);
    }
}
