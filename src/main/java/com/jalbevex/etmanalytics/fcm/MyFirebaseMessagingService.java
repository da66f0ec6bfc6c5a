/*
 * Receives Firebase push messages and turns each one into a system notification that opens an
 * article in DashboardActivity. onMessageReceived takes the title and body from the notification
 * payload when there is one. Otherwise processData takes them from the data map after checking for
 * a Type key. Both paths read the ContentID, stamp the current time and call sendNotification,
 * which Tests also calls directly.
 */
package com.jalbevex.etmanalytics.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.welmerio.util.TinyDB;
import com.jalbevex.etmanalytics.R;
import com.jalbevex.etmanalytics.home.DashboardActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    public static final String CONTENT_ID = "ContentID";
    public static final String CONTENT_TITLE = "ContentTitle";
    public static final String NOTIFICATION_TAG_ARTICLE = "article";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // The data payload carries the content ID
        Map<String, String> data = remoteMessage.getData();

        // Messages with a notification payload are shown from it; messages carrying data alone are
        // shown from their data by processData.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            Log.d(TAG, "Message Notification Body: " + notification.getBody());
            Log.d(TAG, "Message Notification Title: " + notification.getTitle());

            // Get the contentID data from the payload
            int contentID = (data.containsKey(CONTENT_ID)) ? Integer.valueOf(data.get(CONTENT_ID)) : 0;

            // The notification shows when the message arrived; no date is read from the payload.
            Date contentDate = new Date();

            sendNotification(this, contentID, notification.getTitle(), notification.getBody(), contentDate);
        } else {
            processData(data);
        }
    }

    private void processData(Map<String, String> data) {
        // Data-only messages without a Type key are logged and dropped; when Type is present it is
        // only logged and does not change what is shown.
        if (!data.containsKey("Type")) {
            Log.e(TAG, "Received a notification without a 'Type'!");
            return;
        }

        Log.i(TAG, "Notification: " + data.get("Type"));

        int contentID = (data.containsKey(CONTENT_ID)) ? Integer.valueOf(data.get(CONTENT_ID)) : 0;
        Date contentDate = new Date();

        sendNotification(this, contentID, data.get("Title"), data.get("Body"), contentDate);
    }

    public static void sendNotification(Context context, int contentID, String title, String body, Date when) {
        Intent intent = new Intent(context, DashboardActivity.class);

        intent.setAction(DashboardActivity.ACTION_OPEN_ARTICLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Stored as a string, so the receiver gets "42" for ID 42.
        intent.putExtra(CONTENT_ID, Integer.toString(contentID));
        intent.putExtra(CONTENT_TITLE, title);
        // With CLEAR_TOP and SINGLE_TOP, a DashboardActivity already at the top receives this
        // intent instead of a new instance starting.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Using contentID as the request code keeps the pending intents of different articles
        // apart; ONE_SHOT lets each fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, contentID, intent, PendingIntent.FLAG_ONE_SHOT);

        TinyDB tinyDB = new TinyDB(context);
        String soundUri = tinyDB.getString("notifications_new_message_ringtone");

        long whenLong = when.getTime();

        // The timeout of 604,800,000 ms is seven days and still fits in an int; the sound comes
        // from the stored ringtone preference.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(context.getResources().getColor(R.color.colorNotificationIconBackground))
                        .setCategory(Notification.CATEGORY_MESSAGE)
                        .setVisibility(Notification.VISIBILITY_PRIVATE)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setWhen(whenLong)
                        .setShowWhen(true)
                        .setAutoCancel(true)
                        .setTimeoutAfter(60 * 60 * 24 * 7 * 1000) // Delete it after a week
                        .setSound(Uri.parse(soundUri))
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (tinyDB.getBoolean("notifications_new_message_vibrate"))
            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

        // The tag and contentID together identify the notification, so a new message with the same
        // ID replaces the one shown, and all messages without an ID share slot 0.
        notificationManager.notify(NOTIFICATION_TAG_ARTICLE, contentID, notificationBuilder.build());
    }
}
