/*
 * Reacts to socket connection changes for the chat screen: a disconnect posts the reconnecting
 * indicator to the UI thread, and a reconnect sends the stored login again for the current room
 * and logs it.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

public class SocketConnectListener implements SocketService.ConnectionStateListener {

    public final ChatActivity.ConnectionHandler holder;

    public SocketConnectListener(ChatActivity.ConnectionHandler activity) {
        this.holder = activity;
    }

    /**
     * The reconnecting bar shows on disconnect. Recovery happens in onReconnected.
     */
    @Override
    public void onDisconnected() {
        holder.activity.runOnUiThread(new ShowConnectionIndicatorTask(holder));
    }


    @Override
    public void onReconnected() {
        LoginDialog.sendLoginInfo(holder.activity.getApplicationContext(), AppGlobals.login, AppGlobals.currentRoom.id);
        HexUtils.logInfo(StringDecryptor.decrypt(-2438440701404101131L));
    }

}
