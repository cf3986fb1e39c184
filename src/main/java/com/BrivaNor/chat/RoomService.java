/*
 * Foreground service that holds a partial wake lock and shows a custom notification with the
 * current room's label while it runs. Tapping the notification sends a broadcast to
 * ServiceBroadcast. onDestroy releases the lock taken in onStartCommand.
 */
package com.BrivaNor.chat;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.chat.AppGlobals;
import app.strings.StringDecryptor;

public class RoomService extends Service {

    /**
     * Returned from onBind. LocalBinder declares no members, so a bound client gets no handle to
     * the service through it.
     */
    public IBinder binder = new LocalBinder();
    public PowerManager.WakeLock wakeLock;

    public class LocalBinder extends Binder {
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {

        // Keep the CPU running while the service is active
        PowerManager pm = (PowerManager) getSystemService(StringDecryptor.decrypt(-2438496054942611979L));
        // The wake lock is acquired with no timeout and released in onDestroy, or here by a later start.
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StringDecryptor.decrypt(-2438496080712415755L));
        wakeLock.acquire();
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.room_service_notification);
        // Requires AppGlobals.currentRoom to be set whenever the service is started.
        contentView.setTextViewText(R.id.room_name, AppGlobals.currentRoom.label);
        Intent r = new Intent(this, ServiceBroadcast.class);
        r.putExtra(StringDecryptor.decrypt(-2438496149431892491L), StringDecryptor.decrypt(-2438496183791630859L));
        // Request code 0 with FLAG_UPDATE_CURRENT, so every start reuses the same PendingIntent
        // and refreshes its extras.
        PendingIntent seIntent = PendingIntent.getBroadcast(this, 0, r, PendingIntent.FLAG_UPDATE_CURRENT   );


        String CHANNEL_ID = StringDecryptor.decrypt(-2438496218151369227L);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notificationBuilder .setSmallIcon(R.drawable.brivanor);
        notificationBuilder.setCustomContentView(contentView);
        notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        notificationBuilder.setContentIntent(seIntent);

        // Notification id 1, so a repeated start replaces the same notification instead of adding
        // another.
        startForeground(1, notificationBuilder.build());
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A service that was only bound has a null wakeLock here: there is nothing to release.
        if (wakeLock != null)
            wakeLock.release();
        Log.d(StringDecryptor.decrypt(-2438496252511107595L), StringDecryptor.decrypt(-2438496295460780555L));
    }
}
