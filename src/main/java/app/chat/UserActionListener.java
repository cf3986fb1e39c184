/*
 * Sends one socket command about a chosen user when its popup action is clicked, then closes that
 * popup. The command joins fixed strings with the user's name, duration, version, IP address and
 * cert, the current room id, the current user's name and path, and the timestamp given at
 * construction.
 */
package app.chat;

import android.view.View;
import android.widget.PopupWindow;

import com.BrivaNor.chat.socket.SocketService;

import app.chat.model.Server;

import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

public class UserActionListener implements View.OnClickListener {

    public final Server user;
    public final long timestamp;
    public final PopupWindow popup;

    /**
     * The fragment argument is not stored; only the user, the timestamp and the popup are kept.
     */
    public UserActionListener(UsersFragment fragment, Server user, long timestamp, PopupWindow popup) {

        this.user = user;
        this.timestamp = timestamp;
        this.popup = popup;

    }

    @Override
    public void onClick(View v){

        StringBuilder builder = new StringBuilder();
        builder.append(StringDecryptor.decrypt(-2438527537052891659L));
        builder.append(StringDecryptor.decrypt(-2438527635837139467L));

        // The order of these append calls fixes the order of the fields in the command.
        ChatMessageFormatter.appendWithSuffix(builder, user.name, -2438527674491845131L);
        ChatMessageFormatter.appendWithSuffix(builder, user.duration, -2438527713146550795L);
        ChatMessageFormatter.appendWithSuffix(builder, user.version, -2438527751801256459L);
        ChatMessageFormatter.appendValueWithSuffix(builder, AppGlobals.currentRoom.id, -2438527790455962123L);
        ChatMessageFormatter.appendWithSuffix(builder, AppGlobals.currentUser.name, -2438527829110667787L);
        ChatMessageFormatter.appendWithSuffix(builder, AppGlobals.currentUser.path, -2438527867765373451L);
        // The timestamp is appended directly, followed by a fixed string rather than by a helper's
        // suffix.
        builder.append(timestamp);
        builder.append(StringDecryptor.decrypt(-2438527906420079115L));
        ChatMessageFormatter.appendWithSuffix(builder, user.ipAddress, -2438527945074784779L);

        // The cert goes last, closed by a fixed string, and the whole command is sent in a single
        // call.
        SocketService.SocketClientThread.sendMessage(builder.append(user.cert).append(StringDecryptor.decrypt(-2438527983729490443L)).toString());

        // The popup closes only after sendMessage returns; if sendMessage throws, the popup stays
        // open.
        popup.dismiss();

    }
}
