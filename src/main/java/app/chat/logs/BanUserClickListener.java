package app.chat.logs;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.AppGlobals;
import app.chat.ConfirmDialog;
import app.chat.model.BannedUser;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

public class BanUserClickListener implements View.OnClickListener {
    public final BannedUserListenerImpl callback;
    public final BannedUser user;
    public final PopupWindow popup;

    public BanUserClickListener(BannedUserListenerImpl callback, BannedUser user, PopupWindow popup) {
        this.callback = callback;
        this.user = user;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Create a dialog to confirm the ban action
        ConfirmDialog dialog = new ConfirmDialog(callback.fragment.getString(R.string.are_you_sure_to_ban_this_user), 2,
                new ConfirmDialog.ConfirmListener() {

                    // Action performed when the ban is confirmed
                    @Override
                    public void onConfirm()  {
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecryptor.decrypt(-2438484922387380747L));
                        ChatMessageFormatter.appendString(sb, user.name, -2438485055531366923L); // Append user name
                        ChatMessageFormatter.appendString(sb, user.id, -2438485094186072587L); // Append user ID
                        ChatMessageFormatter.appendString(sb, user.host, -2438485132840778251L); // Append user host
                        ChatMessageFormatter.appendInt(sb, AppGlobals.currentRoom.id, -2438485171495483915L); // Append chat host
                        ChatMessageFormatter.appendString(sb, AppGlobals.currentUser.name, -2438485210150189579L); // Append own user name
                        sb.append(AppGlobals.currentUser.path).append(StringDecryptor.decrypt(-2438485248804895243L)); // Append own path

                        // Send the ban message via the socket client
                        SocketService.SocketClientThread.sendMessage(sb.toString());
                    }

                    // No action performed when the ban is canceled
                    @Override
                    public void onCancel() {}
                });

        // Show the dialog confirming the ban
        dialog.show(callback.fragment.getFragmentManager(), null);

        // Dismiss the popup after handling the ban
        popup.dismiss();
    }
}
