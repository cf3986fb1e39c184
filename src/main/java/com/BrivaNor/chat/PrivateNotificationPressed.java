/*
 * Opens ChatActivity whenever this receiver gets a broadcast. FLAG_ACTIVITY_NEW_TASK is required
 * because a receiver's context is not an Activity.
 */
package com.BrivaNor.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PrivateNotificationPressed extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        Intent intent = new Intent(context , ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);//launch activity
    }

}
