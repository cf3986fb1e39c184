/*
 * Asks for confirmation before banning the selected entry, and only onConfirm sends the ban. That
 * send is one text command over the socket, built from the entry, the current room and the current
 * user. The dialog is shown first and the popup is dismissed right after, so the command goes out
 * later, when the dialog is confirmed.
 */
package app.chat;

import android.view.View;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import app.chat.model.Server;
import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

public class BanUserClickListener implements View.OnClickListener {
    public final UsersAdapterListener holder;
    public final Server item;

    @Override
    public void onClick(View v) {
        (new ConfirmDialog(holder.fragment.getString(R.string.are_you_sure_to_ban_this_user), 2,
                new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                StringBuilder builder = new StringBuilder();
                // The message is a decoded prefix, then fields in a fixed order, then a decoded
                // suffix. Each appendText or appendValue call takes its own decoding key, and the
                // user path is appended raw. Reordering these calls changes the layout of the
                // message.
                builder.append(StringDecryptor.decrypt(-2438524096784087563L));
                ChatMessageFormatter.appendText(builder, item.path, -2438524229928073739L);
                ChatMessageFormatter.appendText(builder, item.name, -2438524268582779403L);
                ChatMessageFormatter.appendText(builder, item.version, -2438524307237485067L);
                ChatMessageFormatter.appendValue(builder, AppGlobals.currentRoom.id, -2438524345892190731L);
                ChatMessageFormatter.appendText(builder, AppGlobals.currentUser.name, -2438524384546896395L);
                builder.append(AppGlobals.currentUser.path);
                builder.append(StringDecryptor.decrypt(-2438524423201602059L));
                SocketService.clientThread.sendMessage(builder.toString());
            }

            @Override
            public void onCancel() {}
        })).show(holder.fragment.getParentFragmentManager(), null);
        holder.fragment.popup.dismiss();
    }

    public BanUserClickListener(UsersAdapterListener holder, Server item) {
        this.holder = holder;
        this.item = item;
    }
}
