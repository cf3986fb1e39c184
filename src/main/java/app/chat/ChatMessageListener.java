/*
 * Handles each incoming chat message by scheduling UI work for it. If the sender has a private
 * chat open, a room event is posted to the main looper. A new-message alert is then queued on the
 * activity's UI thread.
 */
package app.chat;

import android.os.Handler;
import android.os.Looper;

import com.BrivaNor.chat.ChatActivity;

import app.chat.command.ChatCommandHandler;
import app.chat.model.Message;

import java.util.Objects;

public final class ChatMessageListener implements ChatCommandHandler.MessageSink {
    public final ChatActivity activity;

    public ChatMessageListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message) {
        Objects.requireNonNull(activity);
        if (AppGlobals.hasPrivateChat(message.sender)) {
            new Handler(Looper.getMainLooper()).post(new RoomEventHandler(activity, message));
        }

        // This alert is queued for every message, whether or not the private-chat branch above
        // posted anything.
        activity.runOnUiThread(new NewMessageAlert(activity, message));
    }
}
