package app.chat.logs;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.AppGlobals;
import app.chat.model.BannedUser;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

public class UnbanNoticeClickListener implements View.OnClickListener {
    public final BannedUser user;
    public final PopupWindow popup;

    public UnbanNoticeClickListener(BannedUserListenerImpl callback, BannedUser user, PopupWindow popup) {
        this.user = user;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Build the message for the socket server
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decrypt(-2438486906662271499L));
        sb.append(StringDecryptor.decrypt(-2438487005446519307L));
        ChatMessageFormatter.appendString(sb, user.id, -2438487044101224971L); // Append user's ID
        ChatMessageFormatter.appendString(sb, user.name, -2438487082755930635L); // Append user's name
        ChatMessageFormatter.appendString(sb, user.host, -2438487121410636299L); // Append user's host
        ChatMessageFormatter.appendInt(sb, AppGlobals.currentRoom.id, -2438487160065341963L); // Append chat host
        ChatMessageFormatter.appendString(sb, AppGlobals.currentUser.name, -2438487198720047627L); // Append own user name
        sb.append(AppGlobals.currentUser.path); // Append own path
        sb.append(StringDecryptor.decrypt(-2438487237374753291L));
        sb.append(-1);
        sb.append(StringDecryptor.decrypt(-2438487276029458955L));
        ChatMessageFormatter.appendString(sb, user.serial, -2438487314684164619L); // Append user token
        sb.append(user.reason); // Append the reason
        sb.append(StringDecryptor.decrypt(-2438487353338870283L));

        // Send the message via sockets
        SocketService.SocketClientThread.sendMessage(sb.toString());

        // Dismiss the popup after the action is completed
        popup.dismiss();
    }
}
