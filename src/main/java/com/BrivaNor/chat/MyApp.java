/*
 * Sets up the application process. attachBaseContext installs MultiDex before anything else runs.
 * On API 26 and later, onCreate registers the app's notification channels with high, low and
 * default importance, some with descriptions. A static block also runs five
 * StringDecryptor.decrypt calls when the class loads.
 */
package com.BrivaNor.chat;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import app.strings.StringDecryptor;

public class MyApp extends Application {

    static {
        StringDecryptor.decrypt(-2438476809194158603L);
        StringDecryptor.decrypt(-2438476843553896971L);
        StringDecryptor.decrypt(-2438476903683439115L);
        StringDecryptor.decrypt(-2438476980992850443L);
        StringDecryptor.decrypt(-2438477075482130955L);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files when the VM has no built-in multidex support
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // NotificationChannel exists only from API 26, so older devices skip channel setup
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationChannel(StringDecryptor.decrypt(-2438475958790633995L), 
                                    StringDecryptor.decrypt(-2438476031805078027L),
                                    NotificationManager.IMPORTANCE_HIGH);
            NotificationChannel channel2 = new NotificationChannel(StringDecryptor.decrypt(-2438476109114489355L),
                    StringDecryptor.decrypt(-2438476143474227723L),
                    NotificationManager.IMPORTANCE_LOW);
            NotificationChannel channel3 = new NotificationChannel(StringDecryptor.decrypt(-2438476195013835275L),
                    StringDecryptor.decrypt(-2438476255143377419L),
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationChannel channel4 = new NotificationChannel(StringDecryptor.decrypt(-2438476319567886859L),
                                                                    StringDecryptor.decrypt(-2438476396877298187L),
                                                                    NotificationManager.IMPORTANCE_HIGH);
            // The description is shown to users in the system notification settings for this
            // channel.
            channel4.setDescription(StringDecryptor.decrypt(-2438476439826971147L));

            NotificationChannel channel5 = new NotificationChannel(StringDecryptor.decrypt(-2438476525726317067L),
                    StringDecryptor.decrypt(-2438476620215597579L),
                    NotificationManager.IMPORTANCE_HIGH);
            channel5.setDescription(StringDecryptor.decrypt(-2438476663165270539L));

            // Creating a channel whose ID already exists does not reset the user's settings for
            // it. Repeating this on every start only refreshes the name and description.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel2);
            notificationManager.createNotificationChannel(channel4);
            notificationManager.createNotificationChannel(channel5);
            notificationManager.createNotificationChannel(channel3);
        }
    }
}
