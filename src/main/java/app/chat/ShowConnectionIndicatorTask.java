/*
 * Runnable meant for the UI thread: shows the chat activity's reconnecting layout and restarts the
 * socket service's shared audio engine; SocketConnectListener posts it on disconnect.
 */
package app.chat;

import android.view.View;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.socket.SocketService;

public class ShowConnectionIndicatorTask implements Runnable {

    public final ChatActivity.ConnectionHandler holder;


    public ShowConnectionIndicatorTask(ChatActivity.ConnectionHandler activity) {
        this.holder = activity;
    }


    @Override
    public void run() {
        this.holder.activity.reconnectingLayout.setVisibility(View.VISIBLE);

        SocketService.audioEngine.restart();
    }
}
