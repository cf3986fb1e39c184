/*
 * Forwards account updates from the chat command handler to the UI thread, wrapping name, value
 * and extra in an AccountUpdateTask. key is not passed on.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;

import app.chat.command.ChatCommandHandler;

public final class MessageAddListener implements ChatCommandHandler.MemberListener {

    public final ChatActivity activity;

    public final void onAccountUpdated(String key, String name, int value, String extra) {
        activity.runOnUiThread(new AccountUpdateTask(activity, name, value, extra));
    }

    public MessageAddListener(ChatActivity activity) {
        this.activity = activity;
    }
}
