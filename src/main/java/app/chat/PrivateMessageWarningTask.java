/*
 * Runnable that shows a confirm dialog with the no-private-messages text on the chat activity's
 * support fragment manager, passing 1 and null as they stand.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;

public class PrivateMessageWarningTask implements Runnable {
    public final ChatActivity activity;

    public PrivateMessageWarningTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String txt = activity.getString(R.string.does_not_accept_private_messages);
        ConfirmDialog warn = new ConfirmDialog(txt, 1, null);
        warn.show(activity.getSupportFragmentManager(), null);
    }
}
