/*
 * OkHttp authenticator that answers a rejected request by retrying it with a bearer token from
 * TinyDB. When the stored token is missing or was just rejected, it first refreshes the token
 * through the identity server. Returning null makes OkHttp give up and hand the 401 back to the
 * caller; that happens after ILogout fires, when no refresh token exists or the refresh fails.
 */
package com.jalbevex.etmanalytics.net;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.AppPreferences;
import com.jalbevex.etmanalytics.api.TokenResult;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {
    private static final String TAG = "Monovage.Token";
    private Context context;
    private ILogout logout;

    public TokenAuthenticator(Context context, ILogout logout) {
        this.context = context;
        this.logout = logout;
    }

    @Nullable
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        Request request = response.request();
        TinyDB db = new TinyDB(context);
        String token = db.getString(AppPreferences.TOKEN_ACCESS_TOKEN);
        String refreshToken = db.getString(AppPreferences.TOKEN_REFRESH_TOKEN);
        String header = request.header("Authorization");
        Log.i(TAG, "TokenAuthenticator.authenticate() code: " + response.code());
        // A 401 on a request that already had Authorization means the token it carried was
        // rejected. Without that header, the stored token is simply attached.
        if (header != null && response.code() == 401) {
            token = null;
        }
        // Reached when the stored token is empty or was just rejected; without a refresh token the
        // session cannot recover.
        if (token == null || token.isEmpty()) {
            if (refreshToken == null || refreshToken.length() == 0) {
                logout.onLogout();
                return null;
            }
            // Rechecks under a lock that both clients share, so threads queued behind a refresh
            // reuse its new token instead of clearing it and refreshing again.
            synchronized(TokenAuthenticator.class) {
                token = db.getString(AppPreferences.TOKEN_ACCESS_TOKEN);
                // Refreshes only if the stored token is still empty or is still the one the failed
                // request carried. Example: two calls fail with "Bearer abc"; the first refreshes
                // and stores "xyz", and the second finds that "xyz" differs from its header and
                // reuses it.
                if (token == null || token.isEmpty() || ("Bearer " + token).equals(header)) {
                    // Cleared first, so a failed refresh leaves no stale token behind for later
                    // requests.
                    db.putString(AppPreferences.TOKEN_ACCESS_TOKEN, null);
                    Log.i(TAG, "LOAD REFRESH TOKEN");
                    retrofit2.Response<TokenResult> rsp =
                            JalbevexIdServer.api(context).getToken("refresh_token", refreshToken).execute();
                    if (!rsp.isSuccessful()) {
                        logout.onLogout();
                        return null;
                    }
                    Log.i(TAG, "Refreshed token!");
                    JalbevexIdServer.loadToken(context, rsp.body());
                    token = db.getString(AppPreferences.TOKEN_ACCESS_TOKEN);
                }
            }
        }
        return response.request().newBuilder()
                .header("Authorization", "Bearer " + token)
                .build();
    }
}
