package com.jalbevex.etmanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.fcm.MyFirebaseInstanceIDService;
import com.jalbevex.etmanalytics.home.DashboardActivity;
import com.jalbevex.etmanalytics.home.LauncherActivity;
import com.jalbevex.etmanalytics.home.LoginActivity;
import com.jalbevex.etmanalytics.net.JalbevexIdServer;
import com.jalbevex.etmanalytics.net.Monovage;
import com.jalbevex.etmanalytics.net.TokenAuthenticator;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TokenTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger logouts = new AtomicInteger();
    private final TokenAuthenticator authenticator = new TokenAuthenticator(context, logouts::incrementAndGet);

    /**
     * Choosing the home menu entry reloads the news list, which sends an authenticated request.
     */
    private static void reloadNews(DashboardActivity dashboard) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navHome, 0);
    }

    private static Response unauthorized(String authorization) {
        Request.Builder request = new Request.Builder().url("http://localhost:8750/api/v1/data/Dashboard/");
        if (authorization != null) request.header("Authorization", authorization);
        return new Response.Builder().request(request.build()).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized").build();
    }

    private void logInAtTheIdentityServer() throws Exception {
        JalbevexIdServer.loadToken(context, JalbevexIdServer.api(context)
                .getToken("password", "APIv1 offline_access", "reader", "reader123", "device").execute().body());
    }

    @Test
    public void aStaleTokenIsRefreshed() {
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        TinyDB db = new TinyDB(dashboard);
        String stale = db.getString("ACCESS_TOKEN");
        // Revoking the access token makes the next request fail with 401, which should trigger a
        // refresh.
        standIn.revoke(stale);
        RecyclerView news = dashboard.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> before = news.getAdapter();
        reloadNews(dashboard);
        // A new adapter shows that the retried request succeeded and the news was rebuilt.
        idleUntil(() -> news.getAdapter() != before);
        assertNotEquals(stale, db.getString("ACCESS_TOKEN"));
        assertFalse(db.getString("ACCESS_TOKEN").isEmpty());
        assertTrue(db.getBoolean("HAS_LOGGED_IN"));
    }

    /**
     * On a first run Firebase starts the token-refresh service before the login, so Monovage's client holds it.
     * Android 6 and earlier refuse a service's startActivity without FLAG_ACTIVITY_NEW_TASK whatever the target,
     * as Robolectric's platform does for targets before N.
     */
    @Test
    public void aFailedRefreshLogsOutEvenWhenTheTokenRefreshServiceMadeTheClient() {
        context.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.M;
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        DashboardActivity dashboard = logIn("analyst", "analyst123");
        TinyDB db = new TinyDB(dashboard);
        standIn.revoke(db.getString("ACCESS_TOKEN"));
        // With the refresh token revoked too, the refresh fails and the app must log out.
        standIn.revoke(db.getString("REFRESH_TOKEN"));
        reloadNews(dashboard);
        // Logout goes through LauncherActivity, which then opens LoginActivity.
        next(awaitNext(dashboard, LauncherActivity.class), LoginActivity.class);
        idleUntil(dashboard::isFinishing);
        assertFalse(db.getBoolean("HAS_LOGGED_IN"));
        assertEquals("", db.getString("REFRESH_TOKEN"));
    }

    @Test
    public void withoutAnAuthorizationHeaderTheStoredTokenIsAttached() throws Exception {
        new TinyDB(context).putString("ACCESS_TOKEN", "stored");
        // With no Authorization header on the failed request, the stored token is attached and no
        // logout happens.
        assertEquals("Bearer stored", authenticator.authenticate(null, unauthorized(null)).header("Authorization"));
        assertEquals(0, logouts.get());
    }

    @Test
    public void aRejectedTokenIsClearedAndRefreshed() throws Exception {
        logInAtTheIdentityServer();
        TinyDB db = new TinyDB(context);
        String rejected = db.getString("ACCESS_TOKEN");
        String refresh = db.getString("REFRESH_TOKEN");
        // A rejected token is refreshed: both stored tokens are replaced, and the retry carries
        // the new access token.
        Request retry = authenticator.authenticate(null, unauthorized("Bearer " + rejected));
        assertNotEquals(rejected, db.getString("ACCESS_TOKEN"));
        assertNotEquals(refresh, db.getString("REFRESH_TOKEN"));
        assertEquals("Bearer " + db.getString("ACCESS_TOKEN"), retry.header("Authorization"));
        assertEquals(0, logouts.get());
    }

    /** A second request rejected with the same old token, answered after the refresh, reuses the new token. */
    @Test
    public void aConcurrentRejectionReusesTheRefreshedToken() throws Exception {
        logInAtTheIdentityServer();
        TinyDB db = new TinyDB(context);
        String rejected = db.getString("ACCESS_TOKEN");
        String fresh = authenticator.authenticate(null, unauthorized("Bearer " + rejected)).header("Authorization");
        String refresh = db.getString("REFRESH_TOKEN");
        // The second rejection names the old token, which is no longer stored, so the current
        // token is reused without a second refresh; the refresh token is unchanged.
        assertEquals(fresh, authenticator.authenticate(null, unauthorized("Bearer " + rejected)).header("Authorization"));
        assertEquals(fresh, "Bearer " + db.getString("ACCESS_TOKEN"));
        assertEquals(refresh, db.getString("REFRESH_TOKEN"));
    }

    @Test
    public void noRefreshTokenOrAFailedRefreshLogsOutOnce() throws Exception {
        // With no refresh token stored, authenticate returns null, so OkHttp gives up, and logout
        // runs once. A refresh token the server never issued fails the same way and brings the
        // count to 2.
        assertNull(authenticator.authenticate(null, unauthorized("Bearer old")));
        assertEquals(1, logouts.get());
        new TinyDB(context).putString("REFRESH_TOKEN", "never-issued");
        assertNull(authenticator.authenticate(null, unauthorized("Bearer old")));
        assertEquals(2, logouts.get());
    }

    @Test
    public void aFailedRequestWhenLoggedOutOpensNothing() throws Exception {
        new TinyDB(context).putString("REFRESH_TOKEN", "never-issued");
        // The 401 reaches the caller and no activity, such as the login screen, is started.
        assertEquals(401, Monovage.api(context).getDashboard().execute().code());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theIdentityClientSendsTheAppVersionAndClientCredentials() throws Exception {
        AtomicReference<Request> sent = new AtomicReference<>();
        // The appended interceptor runs after the client's own application interceptors, so it
        // captures the request with their headers and answers 204 without any network.
        OkHttpClient client = ((OkHttpClient) JalbevexIdServer.retrofit(context).callFactory()).newBuilder()
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("")
                            .body(ResponseBody.create(null, "")).build();
                }).build();
        client.newCall(new Request.Builder().url("http://localhost:8750/connect/token").build()).execute();
        // The client is expected to add the app version and HTTP basic client credentials to every
        // identity request.
        assertEquals("1.0.3", sent.get().header("App-Version"));
        assertEquals(okhttp3.Credentials.basic("etm-android", "etm-android-secret"), sent.get().header("Authorization"));
    }
}
