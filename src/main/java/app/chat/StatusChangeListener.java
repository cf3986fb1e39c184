/*
 * Passes a password result state from the chat command handler to the activity's UI thread as a
 * PasswordResultToast task.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;

import app.chat.command.ChatCommandHandler;

public final class StatusChangeListener implements ChatCommandHandler.ModeListener {

    public final ChatActivity activity;

    public final void onPasswordResult(int state) {
        activity.runOnUiThread(new PasswordResultToast(activity, state));
    }


    public StatusChangeListener(ChatActivity activity) {
        this.activity = activity;
    }
}
