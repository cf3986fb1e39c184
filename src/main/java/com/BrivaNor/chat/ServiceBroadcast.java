/*
 * Runs when the room notification is tapped. It finishes each secondary screen whose static
 * instance is set, closes the profile and image screens through their static helpers, and then
 * starts ChatActivity.
 */
package com.BrivaNor.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.BrivaNor.chat.RoomManage.AddAccountActivity;
import com.BrivaNor.chat.RoomManage.RoomManagementActivity;

public class ServiceBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Close the open secondary screens and bring the chat back to the front
        Activity addAccount = AddAccountActivity.instance;
        // Each static instance is null when that screen is not open, so every finish call is
        // guarded.
        if (addAccount != null) {
            addAccount.finish();
        }
        Activity roomManagement = RoomManagementActivity.instance;
        if (roomManagement != null) {
            roomManagement.finish();
        }
        Activity about = AboutActivity.instance;
        if (about != null) {
            about.finish();
        }

        Activity settings = SettingsActivity.instance;
        if (settings != null) {
            settings.finish();
        }
        Activity editProfile = EditProfileActivity.instance;
        if (editProfile != null) {
            editProfile.finish();
        }

        Activity changePassword = ChangePasswordActivity.instance;
        if (changePassword != null) {
            changePassword.finish();
        }
        Activity changePass = ChangePassActivity.instance;
        if (changePass != null) {
            changePass.finish();
        }
        // The profile and image-view screens are closed through their own static helpers instead
        // of being read directly.
        ProfileActivity.closeProfile();
        ViewImageProfileActivity.closeInstance();
        Intent restart = new Intent(context, ChatActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity.
        restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(restart);
    }
}
