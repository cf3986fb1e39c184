/*
 * On a broadcast with one fixed action, finishes each secondary activity whose static instance is
 * set, closes the profile and image viewers, and brings ChatActivity to the front. It then clears
 * notificationShown, cancels notification 2 and checks privateMessagesToggle. Broadcasts with
 * other actions are ignored.
 */
package app.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.BrivaNor.chat.AboutActivity;
import com.BrivaNor.chat.ChangePassActivity;
import com.BrivaNor.chat.ChangePasswordActivity;
import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.EditProfileActivity;
import com.BrivaNor.chat.ProfileActivity;
import com.BrivaNor.chat.RoomManage.AddAccountActivity;
import com.BrivaNor.chat.RoomManage.RoomManagementActivity;
import com.BrivaNor.chat.SettingsActivity;
import com.BrivaNor.chat.ViewImageProfileActivity;

import app.strings.StringDecryptor;

public class RestartAppReceiver extends BroadcastReceiver {

    public final ChatActivity chatActivity;

    public RestartAppReceiver(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(StringDecryptor.decrypt(-2438442217527556619L))) {
            if (AddAccountActivity.instance != null) AddAccountActivity.instance.finish();
            if (RoomManagementActivity.instance != null)
                RoomManagementActivity.instance.finish();
            if (AboutActivity.instance != null) AboutActivity.instance.finish();
            if (SettingsActivity.instance != null) SettingsActivity.instance.finish();
            if (EditProfileActivity.instance != null)
                EditProfileActivity.instance.finish();
            if (ChangePasswordActivity.instance != null)
                ChangePasswordActivity.instance.finish();
            if (ChangePassActivity.instance != null)
                ChangePassActivity.instance.finish();
            ProfileActivity.closeProfile();
            ViewImageProfileActivity.closeInstance();

            Intent chatIntent = new Intent(context, ChatActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing ChatActivity in the task is reused and
            // the activities above it are closed.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(chatIntent);

            ChatActivity.notificationShown = false;
            // clears notification id 2
            NotificationManagerCompat.from(chatActivity).cancel(2);
            ChatActivity.privateMessagesToggle.setChecked(true);
        }
    }
}
