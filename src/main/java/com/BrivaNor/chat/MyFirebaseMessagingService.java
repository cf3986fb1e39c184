package com.BrivaNor.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import b.h.c.k_2;

import app.chat.TextUtil;
import c.d.d.y.o0;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.strings.StringDecryptor;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void e(o0 remoteMessage) {
        // Logs the body, then posts the title and body. Any exception while posting is dropped so
        // the callback never fails.
        TextUtil.logInfo( remoteMessage.y().b);
        try {
            showNotification(remoteMessage.y().a, remoteMessage.y().b);
        } catch (Exception e) {

        }
    }

    public final void showNotification(String title, String message) {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        k_2 builder = new k_2(this, StringDecryptor.decrypt(-2438477148496574987L));
        builder.t.icon = R.drawable.brivanor;
        builder.i(null);
        builder.e(title);
        builder.d(message);
        builder.i = Notification.PRIORITY_HIGH;
        builder.m = StringDecryptor.decrypt(-2438477221511019019L);
        builder.f(Notification.DEFAULT_ALL);
        builder.f = pendingIntent;
        builder.g(Notification.FLAG_AUTO_CANCEL, true);
        Notification notification = builder.a();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(StringDecryptor.decrypt(-2438477238690888203L));

        // The fixed ID 100 makes each new message replace the previous notification.
        notificationManager.notify( 100, notification);
    }

    @Override
    public void g(String token) {
        TextUtil.logInfo(token);
    }

}
