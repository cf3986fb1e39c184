/*
 * Turns the chat activity's mic toggle back on when run; since it touches a view, it must run on
 * the UI thread.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;

public final class ChatEnableRunnable implements Runnable {
    public final ChatActivity activity;

    @Override
    public final void run() {
        activity.micToggle.setEnabled(true);
    }

    public ChatEnableRunnable(ChatActivity activity) {
        this.activity = activity;
    }
}
