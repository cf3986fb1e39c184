/*
 * Handles a tap on a log entry's ban action in a popup. It builds one text message from the
 * entry's username, user id, device id, serial and note, together with the current room and user
 * held in AppGlobals. It sends that message through SocketService.SocketClientThread, shows a
 * toast naming the banned user, and dismisses the popup. All four fields are set once in the
 * constructor and only read in onClick.
 */
package app.chat.logs;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.chat.AppGlobals;
import app.chat.model.LogEntry;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

public class BanNotifyClickListener implements View.OnClickListener {
    public final RoomLogsFragment fragment;
    public final String userName;
    public final LogEntry entry;
    public final PopupWindow popup;

    public BanNotifyClickListener(RoomLogsFragment fragment, String userName, LogEntry entry, PopupWindow popup) {
        this.fragment = fragment;
        this.userName = userName;
        this.entry = entry;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // expire is always -1 here. It is written into the message between the current user's path
        // and the serial.
        int expire = -1;

        StringBuilder b = new StringBuilder();
        b.append(StringDecryptor.decrypt(-2438491661191068171L));

        // The message opens with the userName passed to the constructor. This can differ from
        // entry.username, which is appended again a few lines below.
        b
                .append(userName)
                .append(StringDecryptor.decrypt(-2438491699845773835L))
                .append(StringDecryptor.decrypt(-2438491764270283275L));

        // The fields are appended in a fixed order that forms the message's layout. Moving or
        // dropping a line changes the text that is sent.
        ChatMessageFormatter.appendText(b, entry.username, -2438491802924988939L);
        ChatMessageFormatter.appendText(b, entry.userId, -2438491841579694603L);
        ChatMessageFormatter.appendText(b, entry.deviceId, -2438491880234400267L);
        ChatMessageFormatter.appendNumber(b, AppGlobals.currentRoom.id, -2438491918889105931L);
        ChatMessageFormatter.appendText(b, AppGlobals.currentUser.name, -2438491957543811595L);

        b
                .append(AppGlobals.currentUser.path)
                .append(StringDecryptor.decrypt(-2438491996198517259L))
                .append(expire)
                .append(StringDecryptor.decrypt(-2438492034853222923L));

        ChatMessageFormatter.appendText(b, entry.serial, -2438492073507928587L);

        b
                .append(entry.note)
                .append(StringDecryptor.decrypt(-2438492112162634251L));

        // The send comes before the toast, and nothing here waits for a reply. The toast therefore
        // shows whatever the outcome of the send.
        SocketService.SocketClientThread.sendMessage(b.toString());

        // The toast text is ordered by language. For the one language matched here, the name
        // follows the translated phrase. For every other language, the name comes first through
        // ChatMessageFormatter.
        if (AppGlobals.language.equals(StringDecryptor.decrypt(-2438492150817339915L))) {
            Toast.makeText(
                    fragment.getContext(),
                    MainActivity.appResources.getString(R.string.has_been_banned)
                            + StringDecryptor.decrypt(-2438492163702241803L) + entry.username,
                    Toast.LENGTH_SHORT
            ).show();
        } else {
            StringBuilder message = new StringBuilder();
            ChatMessageFormatter.appendText(message, entry.username, -2438492172292176395L);
            Toast.makeText(
                    fragment.getContext(), message.append(MainActivity.appResources.getString(R.string.has_been_banned)).toString(),
                    Toast.LENGTH_SHORT
            ).show();
        }

        popup.dismiss();
    }
}
