package app.chat.logs;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.AppGlobals;
import app.chat.model.BannedUser;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

public class BanNoticeClickListener implements View.OnClickListener {
    public final BannedUser user;
    public final PopupWindow popup;

    public BanNoticeClickListener(BannedUserListenerImpl callback, BannedUser user, PopupWindow popup) {
        this.user = user;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Build the message for the socket server
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decrypt(-2438485854395283979L));
        sb.append(StringDecryptor.decrypt(-2438485953179531787L));
        ChatMessageFormatter.appendString(sb, user.id, -2438485991834237451L); // Append user ID
        ChatMessageFormatter.appendString(sb, user.name, -2438486030488943115L); // Append user name
        ChatMessageFormatter.appendString(sb, user.host, -2438486069143648779L); // Append user host
        ChatMessageFormatter.appendInt(sb, AppGlobals.currentRoom.id, -2438486107798354443L); // Append chat host
        ChatMessageFormatter.appendString(sb, AppGlobals.currentUser.name, -2438486146453060107L); // Append own user name
        sb.append(AppGlobals.currentUser.path); // Append own path
        sb.append(StringDecryptor.decrypt(-2438486185107765771L));
        sb.append(-1);
        sb.append(StringDecryptor.decrypt(-2438486223762471435L));
        ChatMessageFormatter.appendString(sb, user.serial, -2438486262417177099L); // Append user token
        sb.append(user.reason); // Append the reason
        sb.append(StringDecryptor.decrypt(-2438486301071882763L));

        // Send the message via sockets
        SocketService.SocketClientThread.sendMessage(sb.toString());

        // Dismiss the popup after sending the message
        popup.dismiss();
    }
}
