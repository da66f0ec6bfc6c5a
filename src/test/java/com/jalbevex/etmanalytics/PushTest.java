package com.jalbevex.etmanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.fcm.MyFirebaseInstanceIDService;
import com.jalbevex.etmanalytics.fcm.MyFirebaseMessagingService;
import com.jalbevex.etmanalytics.home.DashboardActivity;
import com.jalbevex.etmanalytics.home.NewsArticleActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTestCase {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Delivers a push message as the messaging service's start intent, extras in pairs. */
    private static void push(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class);
        // Even indexes are keys and odd indexes are their values; an odd number of arguments
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        start(MyFirebaseMessagingService.class, intent);
    }

    private static void start(Class<? extends Service> service, Intent intent) {
        // startCommand(0, 1) runs the stub's onStartCommand synchronously with flags 0 and start
        // id 1.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void aPushTokenRefreshReachesSetPushUuid() {
        logIn("analyst", "analyst123");
        // Login already registered a token, so the list is cleared to count only the refresh's
        // registration.
        standIn.pushRegistrations.clear();
        // With this preference off, the registration is expected to send pushStatus "false".
        new TinyDB(context).putBoolean("pref_title_new_message_notifications", false);
        start(MyFirebaseInstanceIDService.class, new Intent(context, MyFirebaseInstanceIDService.class));
        idleUntil(() -> standIn.pushRegistrations.size() == 1);
        Map<String, String> push = standIn.pushRegistrations.values().iterator().next();
        // The stub token is one UUID per process, so this is the same value the service sent.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, push.get("pushUuid"));
        assertEquals("false", push.get("pushStatus"));
        assertEquals("Android", push.get("osName"));
        assertEquals(token, new TinyDB(context).getString("NOTIFICATION_TOKEN"));
    }

    @Test
    public void aPushMessageOpensItsArticle() {
        logIn("analyst", "analyst123");
        // The stub's RemoteMessage takes "from" aside and reads lowercase title and body as the
        // notification part, leaving ContentID 102 as data, which becomes the notification id.
        push("from", "news-service", "title", "Bond yields drift lower", "body", "The R186 closed at 8.95%.", "ContentID", "102");
        Notification notification = notifications.getNotification("article", 102);
        assertEquals("Bond yields drift lower", title(notification));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("102", open.getStringExtra(MyFirebaseMessagingService.CONTENT_ID));
        // The dashboard launched with the notification's intent goes on to the article.
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class, open).setup();
        NewsArticleActivity article = next(dashboard.get(), NewsArticleActivity.class);
        assertEquals("Bond yields drift lower", article.getTitle().toString());
        // Opening the article cancels its notification.
        assertNull(notifications.getNotification("article", 102));
        // After recreation no second article is started, so the content id is acted on once.
        dashboard.recreate();
        assertNull(shadowOf(dashboard.get()).getNextStartedActivity());
    }

    @Test
    public void eachOfTwoUntappedNotificationsOpensItsOwnArticle() {
        logIn("analyst", "analyst123");
        push("title", "Rand firms", "body", "CPI eased.", "ContentID", "101");
        push("title", "JSE opens higher", "body", "Miners led.", "ContentID", "104");
        // Opening in reverse order of posting shows that each notification keeps its own intent
        // rather than the latest one.
        for (int id : new int[] {104, 101}) {
            Intent open = shadowOf(notifications.getNotification("article", id).contentIntent).getSavedIntent();
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, open).setup().get();
            NewsArticleActivity article = next(dashboard, NewsArticleActivity.class);
            String title = id == 101 ? "Rand firms as inflation eases" : "Intraday: JSE opens higher";
            // The expected titles are the articles' own titles, read from the web view's content
            // description, not the push titles.
            idleUntil(() -> title.equals(String.valueOf(article.findViewById(R.id.wvContent).getContentDescription())));
        }
    }

    @Test
    public void aDataMessageIsShownFromItsDataOnlyWithAType() {
        // The capitalised keys are not the stub's notification part, so everything is data;
        // without a Type no notification is posted.
        push("Title", "Intraday update", "Body", "The JSE opened higher.", "ContentID", "104");
        assertEquals(0, notifications.size());
        push("Type", "News", "Title", "Intraday update", "Body", "The JSE opened higher.", "ContentID", "104");
        assertEquals("Intraday update", title(notifications.getNotification("article", 104)));
    }

    @Test
    public void withoutAContentIdTheNotificationUsesZeroAndVibratesOnlyWhenSet() {
        // With no ContentID the id is 0, and the intent carries the string "0".
        push("title", "Market closed", "body", "No content");
        Notification quiet = notifications.getNotification("article", 0);
        assertEquals("0", shadowOf(quiet.contentIntent).getSavedIntent().getStringExtra(MyFirebaseMessagingService.CONTENT_ID));
        // Vibration is off by default. After the preference is set, the next push, posted under
        // the same id 0, has DEFAULT_VIBRATE set.
        assertEquals(0, quiet.defaults & Notification.DEFAULT_VIBRATE);

        new TinyDB(context).putBoolean("notifications_new_message_vibrate", true);
        push("title", "Market closed", "body", "No content");
        assertTrue((notifications.getNotification("article", 0).defaults & Notification.DEFAULT_VIBRATE) != 0);
    }

    @Test
    public void theStartTestPostsTheAppStartedNotification() {
        // The start test is expected to post "App Started" under the article tag with id 0.
        Tests.Test(context);
        Notification started = notifications.getNotification("article", 0);
        assertNotNull(started);
        assertEquals("App Started", title(started));
    }
}
