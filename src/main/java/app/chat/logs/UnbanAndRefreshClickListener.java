package app.chat.logs;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.AppGlobals;
import app.chat.api.CategoryLoader;
import app.chat.model.BannedUser;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

import java.util.ArrayList;

public class UnbanAndRefreshClickListener implements View.OnClickListener {
    public final BannedUserListenerImpl callback;
    public final BannedUser user;
    public final PopupWindow popup;

    public UnbanAndRefreshClickListener(BannedUserListenerImpl callback, BannedUser user, PopupWindow popup) {
        this.callback = callback;
        this.user = user;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Build the message for the socket server
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decrypt(-2438486365496392203L));
        sb.append(StringDecryptor.decrypt(-2438486468575607307L));
        ChatMessageFormatter.appendString(sb, user.id, -2438486507230312971L); // Append user ID
        ChatMessageFormatter.appendString(sb, user.name, -2438486545885018635L); // Append user name
        ChatMessageFormatter.appendString(sb, user.host, -2438486584539724299L); // Append user host
        ChatMessageFormatter.appendInt(sb, AppGlobals.currentRoom.id, -2438486623194429963L); // Append chat host
        ChatMessageFormatter.appendString(sb, AppGlobals.currentUser.name, -2438486661849135627L); // Append own user name
        sb.append(AppGlobals.currentUser.path); // Append own path
        sb.append(StringDecryptor.decrypt(-2438486700503841291L));
        sb.append(-1);
        sb.append(StringDecryptor.decrypt(-2438486739158546955L));
        ChatMessageFormatter.appendString(sb, user.serial, -2438486777813252619L); // Append user token
        sb.append(user.reason); // Append the reason
        sb.append(StringDecryptor.decrypt(-2438486816467958283L));
        sb.append(StringDecryptor.decrypt(-2438486855122663947L));
        sb.append(StringDecryptor.decrypt(-2438486868007565835L));

        // Send the complete message via socket
        SocketService.SocketClientThread.sendMessage(sb.toString());

        // Refresh the banned users list
        new CategoryLoader(callback.fragment.getContext(), AppGlobals.currentRoom.id, new CategoryLoader.CategoryCallback() {
            @Override
            public void onLoaded(ArrayList<BannedUser> bannedUsers) {
                callback.fragment.users = bannedUsers; // Update fragment's user list
                callback.fragment.bannedUsersAdapter.items = BannedUsersFragment.filterUsers(callback.fragment, StringDecryptor.decrypt(-2438486339726588427L)); // Filter banned users
                callback.fragment.bannedUsersAdapter.notifyDataSetChanged(); // Notify adapter of changes
                callback.fragment.currentFilter = StringDecryptor.decrypt(-2438486352611490315L); // Update current filter
            }
        });

        // Dismiss the popup after the operation
        popup.dismiss();
    }
}
