/*
 * On a click, builds one text message from the selected banned user's id, name, host, serial and
 * reason, plus the current room id and the current user's name and path, and sends it through
 * SocketService. It then asks CategoryLoader to reload the room's list, and when that arrives it
 * replaces the fragment's users, adapter items and filter. The popup is dismissed last, after both
 * the send and the reload request have been made.
 */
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

public class BanAndRefreshClickListener implements View.OnClickListener {
    public final BannedUserListenerImpl callback;
    public final BannedUser user;
    public final PopupWindow popup;

    /**
     * All three references are kept for onClick; callback gives access to the fragment whose list
     * is refreshed.
     */
    public BanAndRefreshClickListener(BannedUserListenerImpl callback, BannedUser user, PopupWindow popup) {
        this.callback = callback;
        this.user = user;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Build the message for the socket server
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decrypt(-2438485313229404683L));
        sb.append(StringDecryptor.decrypt(-2438485416308619787L));
        ChatMessageFormatter.appendString(sb, user.id, -2438485454963325451L); // Append user ID
        ChatMessageFormatter.appendString(sb, user.name, -2438485493618031115L); // Append user name
        ChatMessageFormatter.appendString(sb, user.host, -2438485532272736779L); // Append user host
        // The room id is read from AppGlobals.currentRoom at click time, so the message targets
        // whichever room is current then, not when the popup was built.
        ChatMessageFormatter.appendInt(sb, AppGlobals.currentRoom.id, -2438485570927442443L); // Append chat host
        ChatMessageFormatter.appendString(sb, AppGlobals.currentUser.name, -2438485609582148107L); // Append own user name
        sb.append(AppGlobals.currentUser.path); // Append own path
        sb.append(StringDecryptor.decrypt(-2438485648236853771L));
        // -1 is written as its decimal text, two characters, between the surrounding fixed pieces.
        sb.append(-1);
        sb.append(StringDecryptor.decrypt(-2438485686891559435L));
        ChatMessageFormatter.appendString(sb, user.serial, -2438485725546265099L); // Append user token
        sb.append(user.reason); // Append the reason
        sb.append(StringDecryptor.decrypt(-2438485764200970763L));
        sb.append(StringDecryptor.decrypt(-2438485802855676427L));
        sb.append(StringDecryptor.decrypt(-2438485815740578315L));

        // Send the message via the socket client
        SocketService.SocketClientThread.sendMessage(sb.toString());

        // Refresh the banned users list
        new CategoryLoader(callback.fragment.getContext(), AppGlobals.currentRoom.id, new CategoryLoader.CategoryCallback() {
            @Override
            public void onLoaded(ArrayList<BannedUser> bannedUsers) {
                // users is replaced first because filterUsers reads fragment.users, so the filter
                // runs on the fresh list.
                callback.fragment.users = bannedUsers;
                callback.fragment.bannedUsersAdapter.items = BannedUsersFragment.filterUsers(callback.fragment, StringDecryptor.decrypt(-2438485287459600907L));
                callback.fragment.bannedUsersAdapter.notifyDataSetChanged(); // Notify adapter of changes
                callback.fragment.currentFilter = StringDecryptor.decrypt(-2438485300344502795L);
            }
        });

        // Dismiss the popup
        popup.dismiss();
    }

}
