package app.chat;

import com.BrivaNor.chat.ChatActivity;

public class ShowDialogTask implements Runnable {

    public final ChatActivity.MessageClickHandler owner;
    public final String message;


    public ShowDialogTask(ChatActivity.MessageClickHandler activity, String txt) {
        this.owner = activity;
        this.message = txt;
    }


    /**
     * Both the dialog and the manager it is shown with come from the owner's activity.
     */
    @Override
    public void run() {
        CopyMessageDialog warn = new CopyMessageDialog(this.owner.activity, message);
        warn.show(this.owner.activity.getSupportFragmentManager(), null);
    }

}
