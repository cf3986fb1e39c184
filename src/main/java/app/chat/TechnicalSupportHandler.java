package app.chat;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;

import app.chat.command.ChatCommandHandler;

public final class TechnicalSupportHandler implements ChatCommandHandler.NotifyListener {

    public final ChatActivity activity;

    /**
     * Shows a dialog headed by the localised technical-support string and passes the incoming
     * text through.
     */
    @Override
    public final void showSupportMessage(String sender, String text) {
        String supportTitle = activity.getString(R.string.technical_support);
        GeneralMessageDialog dialog = new GeneralMessageDialog(activity, supportTitle, text);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    public TechnicalSupportHandler(ChatActivity activity) {
        this.activity = activity;
    }
}
