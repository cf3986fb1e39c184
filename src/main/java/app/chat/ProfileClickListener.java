/*
 * Opens a user's profile from the users popup. The tap shows a loading dialog that a touch outside
 * can't close, then loads the profile through ProfileLoader and dismisses the popup right away,
 * without waiting for the load. On success the profile is stored in AppGlobals and ProfileActivity
 * starts, and for any other user a command naming them, the room and the current user is sent.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.ProfileActivity;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import app.chat.api.ProfileLoader;
import app.chat.model.ProfileData;
import app.chat.model.Server;
import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

public class ProfileClickListener implements View.OnClickListener {

    public final UsersAdapterListener holder;
    public final Server user;

    public ProfileClickListener(UsersAdapterListener holder, Server user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(holder.fragment.getContext());
        builder.setView(holder.fragment.getLayoutInflater().inflate(R.layout.loading_dialog, null));
        final AlertDialog loadingDialog = builder.create();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        // limited is true only while roomLeft is false and the tapped user is someone else;
        // viewing your own profile always loads with false.
        boolean limited = false;
        if (!ChatActivity.roomLeft && !user.name.equals(AppGlobals.currentUser.name)) {
            limited = true;
        }

        new ProfileLoader(holder.fragment.getContext(), user.name, limited, new ProfileLoader.ProfileCallback() {
            public void onProfileLoaded(ProfileData profile) {
                // A failed load hands on no profile: no screen opens and nothing is sent.
                if (profile == null) {
                    loadingDialog.dismiss();
                    Toast.makeText(holder.fragment.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored globally before the screen starts.
                AppGlobals.viewedProfile = profile;
                Intent intent = new Intent(holder.fragment.getContext(), ProfileActivity.class);
                holder.fragment.startActivity(intent);

                StringBuilder sb = new StringBuilder();
                sb.append(StringDecryptor.decrypt(-2438523834791082507L));
                ChatMessageFormatter.appendWithSuffix(sb, user.name, -2438523980819970571L);
                ChatMessageFormatter.appendValueWithSuffix(sb, AppGlobals.currentRoom.id, -2438524019474676235L);
                ChatMessageFormatter.appendWithSuffix(sb, AppGlobals.currentUser.name, -2438524058129381899L);
                String leaveCommand = sb.toString();
                // Nothing is sent for your own profile; after a send roomLeft is true, so the next
                // profile opened loads with limited false.
                if (!user.name.equals(AppGlobals.currentUser.name)) {
                    SocketService.clientThread.sendMessage(leaveCommand);
                    ChatActivity.roomLeft = true;
                }
                // The loading dialog closes only after the screen has started and any command has
                // been sent.
                loadingDialog.dismiss();
            }
        });
        holder.fragment.popup.dismiss();
    }
}
