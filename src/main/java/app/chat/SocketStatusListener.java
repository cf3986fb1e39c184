/*
 * Maps socket lifecycle events to the service's notifications: connecting shows the no-connection
 * text, connected shows the connecting text, and login updates the talker notification with a
 * decoded string.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

public class SocketStatusListener implements SocketService.SocketListener {

    public final ChatActivity.ConnectionHandler holder;

    public SocketStatusListener(ChatActivity.ConnectionHandler activity) {
        this.holder = activity;
    }


    @Override
    public void onConnecting() {
        SocketService.updateConnectionNotification(holder.activity.getResources().getString(R.string.no_connection));
    }


    @Override
    public void onConnected() {
        // The socket is up but not yet logged in here, so the connecting text stays until
        // onLoggedIn.
        SocketService.updateConnectionNotification(holder.activity.getResources().getString(R.string.connecting));
    }


    @Override
    public void onLoggedIn() {
        SocketService.updateTalkerNotification(StringDecryptor.decrypt(-2438440697109133835L));
    }
}
