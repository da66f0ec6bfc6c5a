/*
 * Sends the device's Firebase messaging token to the app's server whenever Firebase reports a new
 * one. onTokenRefresh fetches the current token and passes it to sendRegistrationToServer, which
 * is static so that any Context can call it. That method saves the token locally and gathers
 * device details and the notification preference. It then queues an asynchronous setPushUuid call.
 */
package com.jalbevex.etmanalytics.fcm;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.welmerio.util.DeviceInfo;
import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.AppPreferences;
import com.jalbevex.etmanalytics.BuildConfig;
import com.jalbevex.etmanalytics.api.Result;
import com.jalbevex.etmanalytics.net.Monovage;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        MyFirebaseInstanceIDService.sendRegistrationToServer(this, refreshedToken);
    }

    public static void sendRegistrationToServer(Context context, String token) {
        TinyDB tinyDB = new TinyDB(context);
        // Saved before the request, so the local copy changes even if the server call fails.
        tinyDB.putString(AppPreferences.NOTIFICATION_TOKEN, token);

        String manufacturer = DeviceInfo.getManufacturer();
        String model = DeviceInfo.getModel();
        String version = Build.VERSION.RELEASE;
        String platform = "Android";
        String deviceUUID = DeviceInfo.getDeviceUuid(context, BuildConfig.APPLICATION_ID);
        // Notifications count as enabled unless false is stored under this key.
        boolean enabled = tinyDB.getBoolean("pref_title_new_message_notifications", true);

        Monovage
                .api(context)
                .setPushUuid(deviceUUID, token, enabled, 1, manufacturer, model, platform, version)
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                    }
                });
    }

}
