/*
 * Runnable that opens a copy-message dialog for one message string on the chat activity reached
 * through the message click handler, using its support fragment manager.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;

public class ShowDialogTask implements Runnable {

    public final ChatActivity.MessageClickHandler owner;
    public final String message;


    public ShowDialogTask(ChatActivity.MessageClickHandler activity, String message) {
        this.owner = activity;
        this.message = message;
    }


    @Override
    public void run() {
        CopyMessageDialog warn = new CopyMessageDialog(this.owner.activity, message);
        warn.show(this.owner.activity.getSupportFragmentManager(), null);
    }

}
