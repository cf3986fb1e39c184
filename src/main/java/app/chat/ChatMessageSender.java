/*
 * Shows a general message from a nickname in a dialog on the chat activity, and stores the last
 * title and text in AppGlobals. The title is worded differently for admin-only messages, which
 * users at level zero or below never see.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;

import app.chat.command.ChatCommandHandler;

import app.strings.StringDecryptor;

import java.util.Objects;

public final class ChatMessageSender implements ChatCommandHandler.AdminListener {
    public final ChatActivity activity;

    public ChatMessageSender(ChatActivity activity) {
        this.activity = activity;
    }

    public final void onGeneralMessage(String nick, String message, boolean isAdminOnly) {
        Objects.requireNonNull(activity);
        // Admin-only messages are dropped when the current user's level is zero or below.
        if (isAdminOnly && AppGlobals.currentUser.level <= 0) return;

        // The title is a resource prefix, a fixed separator string and the nickname. The
        // admin-only flag only chooses which prefix resource is used.
        String title = isAdminOnly ? new StringBuilder().append(activity.getResources().getString(R.string.general_message_for_admins)).append(StringDecryptor.decrypt(-2438449896929081867L)).append(nick).toString()
                         : new StringBuilder().append(activity.getResources().getString(R.string.general_message_from)).append(StringDecryptor.decrypt(-2438449905519016459L)).append(nick).toString();

        // The last title and body stay in AppGlobals after the dialog is gone.
        AppGlobals.generalMessageTitle = title;
        AppGlobals.generalMessageText = message;

        // With a null tag, the fragment manager cannot look this dialog up by tag later.
        GeneralMessageDialog messageDialog = new GeneralMessageDialog(activity, title, message);
        messageDialog.show(activity.getSupportFragmentManager(), null);
    }
}
