package com.BrivaNor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import app.strings.StringDecryptor;
import com.google.firebase.messaging.RemoteMessage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message, handed to the app's service as Firebase does: its body is logged, then showing it stops. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aPushIsLoggedAndItsNotificationStopsAtAHiddenName() {
        Bundle push = new Bundle(); // a notification message's extras: enabled, title, body
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Lobby");
        push.putString("gcm.n.body", "hello");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            service.onMessageReceived(new RemoteMessage(push));
        } finally {
            System.setOut(out);
        }

        assertTrue(log.toString().contains(StringDecryptor.decrypt(-2438528400341318155L) + "hello"));
        // The notification service's name is hidden: posting fails there, and the failure is dropped.
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}
