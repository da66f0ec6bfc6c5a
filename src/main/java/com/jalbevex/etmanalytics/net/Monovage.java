/*
 * Builds and caches the authenticated Retrofit clients for the content and pricing APIs. Each
 * client gets a TokenAuthenticator whose ILogout callback routes to logout(), so a failed token
 * refresh ends the session. Both proxies are created lazily and kept in static fields, so the
 * Context passed on the first call is the one their clients keep.
 */
package com.jalbevex.etmanalytics.net;

import android.content.Context;

import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.AppPreferences;
import com.jalbevex.etmanalytics.MyApp;
import com.jalbevex.etmanalytics.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Monovage {
    private static final String TAG = "Monovage.Monovage";
    private static final boolean ENABLE_STETHOSCOPE = false;
    private static final boolean ENABLE_LOGGING = false;
    private static IMonovageApi _api;
    private static IPricingApi _pricingApi;

    public static Retrofit retrofit(final Context context) {
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        String url = context.getResources().getString(R.string.monovage_api_base_url_production);
        OkHttpClient okHttpClient = builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .authenticator(new TokenAuthenticator(context, new ILogout() {
                    @Override
                    public void onLogout() {
                        logout(context);
                    }
                }))
                .build();
        return new Retrofit.Builder()
                .baseUrl(url).client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static void logout(Context context) {
        // The class lock serializes logout callbacks from both clients; HAS_LOGGED_IN defaults to
        // false, so a missing flag skips MyApp.logout.
        synchronized (Monovage.class) {
            TinyDB db = new TinyDB(context);
            if (db.getBoolean(AppPreferences.HAS_LOGGED_IN, false)) {
                MyApp.logout(context);
            }
        }
    }

    public static IMonovageApi api(Context context) {
        if (_api == null) {
            _api = retrofit(context).create(IMonovageApi.class);
        }
        return _api;
    }

    public static IPricingApi pricingApi(Context context) {
        if (_pricingApi == null) {
            // Built by a separate retrofit() call, so it gets its own OkHttp client and connection
            // pool.
            _pricingApi = retrofit(context).create(IPricingApi.class);
        }
        return _pricingApi;
    }
}
