/*
 * Applies one private-chat join or leave event to shared state and to the open chat screen. The
 * message is added to the sender's private history, and each private chat whose user name equals
 * the sender is marked active or inactive. If that sender's chat is the one open, the input box,
 * emoji toggle and send button are turned on or off. The private chat list is then refreshed
 * through runOnUiThread.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;

import app.chat.model.Message;
import app.strings.StringDecryptor;

public class RoomEventHandler implements Runnable {
    public final ChatActivity activity;
    public final Message event;

    public RoomEventHandler(ChatActivity activity, Message event) {
        this.activity = activity;
        this.event = event;
    }

    // Event 2 re-enables the private chat input for the sender, event 3 disables it after the sender left.
    @Override
    public void run() {
        if (this.event.type == 2) {
            AppGlobals.addPrivateMessage(this.event, this.event.sender);
            String userName = this.event.sender;
            // The loop does not stop at the first match, so every entry with that name is updated.
            for (int i = 0; i < AppGlobals.privateChats.size(); i++) {
                if (AppGlobals.privateChats.get(i).server.name.equals(userName)) {
                    AppGlobals.privateChats.get(i).active = true;
                }
            }
            // The input widgets are changed directly in run(), so this Runnable has to execute on
            // the UI thread. When it does, runOnUiThread below runs its task at once instead of
            // queueing it.
            if (this.activity.privateChatOpen && this.activity.currentPrivateUser.name.equals(this.event.sender)) {
                this.activity.messageBox.setHint(this.activity.getString(R.string.type_message));
                this.activity.messageBox.setEnabled(true);
                this.activity.emojiToggle.setEnabled(true);
                this.activity.sendButton.setEnabled(true);
            }
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (RoomEventHandler.this.activity.privateChatAdapter != null) {
                        RoomEventHandler.this.activity.privateChatAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (this.event.type == 3) {
            // Events with any type other than 2 or 3 change nothing.
            AppGlobals.addPrivateMessage(this.event, this.event.sender);
            String userName = this.event.sender;
            for (int i = 0; i < AppGlobals.privateChats.size(); i++) {
                if (AppGlobals.privateChats.get(i).server.name.equals(userName)) {
                    AppGlobals.privateChats.get(i).active = false;
                }
            }
            if (this.activity.privateChatOpen && this.activity.currentPrivateUser.name.equals(this.event.sender)) {
                this.activity.messageBox.setHint(this.activity.getString(R.string.this_user_left_the_room));
                // Replaces any typed text with a fixed decrypted string while the input is
                // disabled.
                this.activity.messageBox.setText(StringDecryptor.decrypt(-2438438231797905931L));
                this.activity.messageBox.setEnabled(false);
                this.activity.emojiToggle.setEnabled(false);
                this.activity.sendButton.setEnabled(false);
            }
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RoomEventHandler.this.activity.privateChatAdapter.notifyDataSetChanged();
                    ChatActivity chatActivity = RoomEventHandler.this.activity;
                    // Scrolls toward position getItemCount(), the item count, so the list heads to
                    // its newest entries.
                    chatActivity.privateChatList.smoothScrollToPosition(chatActivity.privateChatAdapter.getItemCount());
                }
            });
        }
    }
}
