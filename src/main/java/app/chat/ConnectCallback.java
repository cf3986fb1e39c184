/*
 * Runs once the chat socket service has started. On the UI thread it clears the connecting flag,
 * hides the reconnecting view, sends one of two room commands chosen by action, switches audio to
 * match, and then reports the state change with requestId. It also starts ItemFeedLoader for the
 * current room and user; the loaded entries replace UsersFragment.users on the UI thread before
 * the users view is refreshed and the room state restored. onCommand only logs.
 */
package app.chat;

import android.view.View;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.socket.SocketService;

import java.util.ArrayList;

import app.chat.api.ItemFeedLoader;
import app.chat.command.ChatCommandHandler;
import app.chat.model.Server;
import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

public class ConnectCallback implements ChatCommandHandler.ChatServiceActions {

    public final ChatActivity.SocketConnection owner;
    public final String action;
    public final int requestId;


    public ConnectCallback(ChatActivity.SocketConnection connection, String action, int requestId) {
        owner = connection;
        this.action = action;
        this.requestId = requestId;
    }

    @Override
    public void onServiceStart() {
        owner.activity.runOnUiThread(new Runnable() {
            public void run() {
                HexUtils.logInfo(StringDecryptor.decrypt(-2438440748648741387L));
                SocketService.connecting = false;
                owner.activity.reconnectingLayout.setVisibility(View.GONE);
                String message;
                // When action matches a fixed value, the first command is built and audio is
                // enabled and started; any other action builds the second command and disables
                // audio.
                if (action.equals(StringDecryptor.decrypt(-2438440813073250827L))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecryptor.decrypt(-2438440821663185419L));
                    ChatMessageFormatter.appendWithSuffix(sb, AppGlobals.currentUser.name, -2438440993461877259L);
                    sb.append(AppGlobals.currentRoom.id);
                    sb.append(StringDecryptor.decrypt(-2438441032116582923L));
                    message = sb.toString();
                    ChatActivity.audioEnabled = true;
                    SocketService.audioPlayer.start();
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecryptor.decrypt(-2438441070771288587L));
                    ChatMessageFormatter.appendWithSuffix(sb, AppGlobals.currentUser.name, -2438441242569980427L);
                    sb.append(AppGlobals.currentRoom.id);
                    sb.append(StringDecryptor.decrypt(-2438441281224686091L));
                    message = sb.toString();
                    ChatActivity.audioEnabled = false;
                    // Playback stops only when a speaker countdown exists, is running and belongs
                    // to another user; with no countdown, or on the user's own turn, the player is
                    // left as it is.
                    if (ChatActivity.speakerCountdown != null && ((CountdownThread.running && !ChatActivity.speakerCountdown.username
                            .equals(AppGlobals.currentUser.name)))) {
                        SocketService.audioPlayer.stop();
                    }
                }
                SocketService.clientThread.sendMessage(message);
                // Reported only after the command is sent, with the requestId given at
                // construction.
                ChatActivity.sendStateChange(owner.activity, AppGlobals.currentUser.name, requestId, AppGlobals.currentRoom.id);
            }
        });
        new ItemFeedLoader(owner.activity.getApplicationContext(), new ItemFeedLoader.ItemsCallback() {
            @Override
            public void onItemsLoaded(final ArrayList<Server> items) {
                owner.activity.runOnUiThread(new Runnable()  {
                    public void run() {
                        // The contents are replaced in place, so the list object that
                        // ChatFragment.isUserMuted locks on stays the same.
                        UsersFragment.users.clear();
                        UsersFragment.users.addAll(items);
                        owner.activity.usersFragment.refreshAdapter();
                        // Room state is restored only after the new user list is in place.
                        owner.activity.restoreRoomState();
                    }
                });
            }
        }).fetchItems(AppGlobals.currentRoom.id, AppGlobals.currentUser.name);
    }

    @Override
    public void onCommand(int code, String arg) {
        HexUtils.logInfo(StringDecryptor.decrypt(-2438441319879391755L));
    }
}
