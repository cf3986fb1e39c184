/*
 * Asks for confirmation before banning the user of one log entry. A tap shows a ConfirmDialog and
 * dismisses the popup straight away. Only onConfirm builds the ban message and sends it over the
 * socket, and cancelling sends nothing.
 */
package app.chat.logs;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.AppGlobals;
import app.chat.ConfirmDialog;
import app.chat.model.LogEntry;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

public class LogEntryBanClickListener implements View.OnClickListener {
    public final RoomLogsActionListener owner;
    public final LogEntry entry;
    public final PopupWindow popup;

    public LogEntryBanClickListener(RoomLogsActionListener owner, LogEntry entry, PopupWindow popup) {
        this.owner = owner;
        this.entry = entry;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The dialog lives in the fragment's parent FragmentManager, and the popup is dismissed
        // right after showing it. onConfirm therefore runs after the popup is gone and reads the
        // entry from this listener's field. The value 2 is passed to ConfirmDialog as is.
        new ConfirmDialog(
                owner.fragment.getString(R.string.are_you_sure_to_ban_this_user),
                2,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        StringBuilder b = new StringBuilder();
                        // Unlike BanNotifyClickListener, this message puts the user id before the
                        // username. It carries no expiry, serial or note, and it ends after the
                        // current user's path.
                        b.append(StringDecryptor.decrypt(-2438490935341595147L));

                        ChatMessageFormatter.appendText(b, entry.userId, -2438491068485581323L);
                        ChatMessageFormatter.appendText(b, entry.username, -2438491107140286987L);
                        ChatMessageFormatter.appendText(b, entry.deviceId, -2438491145794992651L);
                        ChatMessageFormatter.appendNumber(b, AppGlobals.currentRoom.id, -2438491184449698315L);
                        ChatMessageFormatter.appendText(b, AppGlobals.currentUser.name, -2438491223104403979L);
                        b
                                .append(AppGlobals.currentUser.path)
                                .append(StringDecryptor.decrypt(-2438491261759109643L));

                        SocketService.SocketClientThread.sendMessage(b.toString());
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        ).show(owner.fragment.getParentFragmentManager(), null);
        popup.dismiss();
    }
}
