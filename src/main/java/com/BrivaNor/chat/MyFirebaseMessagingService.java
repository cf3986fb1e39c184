/*
 * Receives Firebase Cloud Messaging pushes and shows each notification's title and body as a
 * system notification that opens MainActivity. New registration tokens are only logged.
 */
package com.BrivaNor.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.chat.HexUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.strings.StringDecryptor;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logs the message body before the notification is built.
        HexUtils.logInfo( remoteMessage.getNotification().getBody());
        try {
            // Any exception thrown while building or posting the notification is caught and
            // ignored, so the service keeps running.
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        } catch (Exception e) {

        }
    }

    public final void showNotification(String title, String message) {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ONE_SHOT lets the pending intent be sent only once. Tapping it starts MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // The channel ID must name a channel that already exists. On API 26 and later, a
        // notification posted to an unknown channel is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, StringDecryptor.decrypt(-2438477148496574987L));
        builder.setSmallIcon(R.drawable.brivanor);
        builder.setLargeIcon(null);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setCategory(StringDecryptor.decrypt(-2438477221511019019L));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        Notification notification = builder.build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(StringDecryptor.decrypt(-2438477238690888203L));

        // The fixed ID 100 means each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify( 100, notification);
    }

    @Override
    public void onNewToken(String token) {
        // Only logged. The token is not sent anywhere from this class.
        HexUtils.logInfo(token);
    }

}
