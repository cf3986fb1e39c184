package app.chat;

import android.view.View;
import android.widget.PopupWindow;

import com.BrivaNor.chat.socket.SocketService;

import app.chat.model.Server;
import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

/**
 * Sends a report naming user, currentUser, the own limit and the selected user, then closes the
 * popup.
 */
public final class SendReportListener implements View.OnClickListener {
    public final Server user;
    public final PopupWindow popup;

    @Override
    public final void onClick(View view) {
        // When no user holds talkState 1, nothing is sent and the popup stays open.
        if (AppGlobals.findCurrentSpeaker() != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecryptor.decrypt(-2438527240700148235L));
            builder.append(StringDecryptor.decrypt(-2438527330894461451L));
            ChatMessageFormatter.appendEntry(builder, user.name, -2438527369549167115L);
            ChatMessageFormatter.appendEntry(builder, AppGlobals.currentUser.name, -2438527408203872779L);
            SocketService.SocketClientThread.sendMessage(builder.append(AppGlobals.currentRoom.number).append(StringDecryptor.decrypt(-2438527446858578443L)).append(AppGlobals.findCurrentSpeaker().name).append(StringDecryptor.decrypt(-2438527485513284107L)).toString());
            popup.dismiss();
        }
    }

    public SendReportListener(Server user, PopupWindow popup) {
        this.user = user;
        this.popup = popup;
    }
}
