package app.chat;

import android.os.Handler;
import android.os.Looper;

import com.BrivaNor.chat.ChatActivity;

import java.util.Objects;

import app.chat.command.ChatCommandHandler;

public final class ChatMessageHandler implements ChatCommandHandler.ChatStatusListener {
    public final ChatActivity activity;

    /**
     * Posts the warning to the main thread only when the sender is not currentUser and
     * AppGlobals.privateChats has no state for the group.
     */
    public final void handleMessage(String group, String sender) {
        Objects.requireNonNull(activity);
        if (!sender.equals(AppGlobals.currentUser.name)) {
            if (!AppGlobals.hasPrivateChat(group)) {
                new Handler(Looper.getMainLooper()).post(new PrivateMessageWarningTask(activity));
            }
        }
    }

    public ChatMessageHandler(ChatActivity activity) {
        this.activity = activity;
    }
}
