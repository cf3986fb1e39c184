package com.BrivaNor.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import app.chat.*;
import app.chat.command.ChatCommandHandler;
import app.chat.model.*;
import app.strings.StringDecryptor;
import com.BrivaNor.chat.socket.SocketService;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The chat room screen opens for its room, a server line reaches its message list, a failed connection shows. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    static final List<ActivityController<ChatActivity>> opened = new ArrayList<>();

    /** What MainActivity, LoginDialog, ConfigLoader and ChatLauncher leave before the screen opens. */
    @Before
    public void enterRoom() {
        MainActivity.appResources = app.getResources();
        AppGlobals.selfUser = new Badge(7, "Lobby", "", 0, 0, 0, 0);
        AppGlobals.currentChat = new Server("me", "", "", "", "", "", 0, "", "", 0, "0", "0", "000000000000000", "0",
                "0", "", "0", "0", "0", "0", "0", "", "", "", "", 0, 0L, 0);
        // Speaking mode (timeout) 2; speaking times by role (retries, port, maxConnections, bufferSize, delay).
        AppGlobals.config = new Config("t", "a", "1", "", 0, 0, "", "", 0, 0, 0, 0, "", 2, "", 20, 30, 40, 50, 60, 0, 0, 0, "", "", 0, 0, 0);
        AppGlobals.serverInfo = new ChatSettings(false, false, false, false, false, false, false, false, "", "", 0,
                false, false, "", "", "", "");
        SocketService.maxRetries = 0;
    }

    @After
    public void leaveRoom() {
        for (ActivityController<ChatActivity> screen : opened) screen.destroy(); // clears ChatCommandHandler's listeners
        opened.clear();
        SocketService.SocketClientThread.closeSocket();
        SocketService.clientThread = null;
        SocketService.instance = null;
        SocketService.socketListener = null;
        SocketService.connectionStateListener = null;
        SocketService.maxRetries = 5;
        ChatActivity.chatSession = null;
        CountdownThread.ready = true;
        UsersFragment.users.clear();
        ChatFragment.visibleMessages.clear();
        ChatFragment.bufferedMessages.clear();
        AppGlobals.connected = false;
        AppGlobals.selfUser = null;
        AppGlobals.currentChat = null;
        AppGlobals.config = null;
        AppGlobals.serverInfo = null;
        MainActivity.appResources = null;
    }

    static ChatActivity open(Intent intent) {
        opened.add(Robolectric.buildActivity(ChatActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** The branch's prefix, then open tag + value + close tag for each pair ("0" past the values given). */
    static String line(long prefix, long[] tags, String... values) {
        StringBuilder sb = new StringBuilder(StringDecryptor.decrypt(prefix));
        for (int i = 0; i < tags.length; i += 2) {
            sb.append(StringDecryptor.decrypt(tags[i])).append(i / 2 < values.length ? values[i / 2] : "0")
                    .append(StringDecryptor.decrypt(tags[i + 1]));
        }
        return sb.toString();
    }

    @Test
    public void opensForItsRoomWithItsHandlersAndStartsTheConnection() {
        ChatActivity activity = open(null);

        assertTrue(activity.privateChatFragment.isAdded() && activity.publicChatFragment.isAdded());
        // The types ChatCommandHandler casts its listeners to.
        assertTrue(ChatCommandHandler.messageSink instanceof ChatMessageListener);
        assertTrue(ChatCommandHandler.roomEventListener instanceof ChatActivity.RoomEventHandler);
        assertTrue(ChatCommandHandler.kickListener instanceof ChatActivity.KickHandler);
        assertTrue(SocketService.socketListener instanceof SocketStatusListener);
        assertEquals(SocketService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(AppGlobals.connected);

        // Brought back to the front (singleTop, as RestartAppReceiver does): its handlers are registered again.
        ChatCommandHandler.messageSink = null;
        opened.get(0).newIntent(new Intent(app, ChatActivity.class));
        assertTrue(ChatCommandHandler.messageSink instanceof ChatMessageListener);
        // The mic permission granted (request 3) clicks the mic toggle again; its listener disables it a moment.
        activity.onRequestPermissionsResult(3, new String[]{"mic"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(activity.micToggle.isEnabled());
        // The room account's password screen opens from here.
        activity.findViewById(R.id.change_password).performClick();
        assertEquals(ChangePassActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // MainActivity's extra says the connection is already up: no second start.
        open(new Intent(app, ChatActivity.class).putExtra(StringDecryptor.decrypt(-2438474021760383499L), true));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aSupportLineReachesTheMessageList() {
        ChatActivity activity = open(null);

        new ChatCommandHandler(activity, StringDecryptor.decrypt(-2438501548205783563L) + "hello");
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.technical_support), ChatFragment.visibleMessages.get(0).sender);
        TextView shown = activity.privateChatFragment.messagesList.getChildAt(0).findViewById(R.id.msg);
        assertTrue(shown.getText().toString().endsWith("hello"));
    }

    @Test
    public void aFailedConnectionIsShownInTheNotification() throws Exception {
        ChatActivity activity = open(null);
        Robolectric.buildService(SocketService.class, shadowOf(app).getNextStartedService()).create();
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }

        SocketService.clientThread = new SocketService.SocketClientThread("127.0.0.1", port);
        SocketService.clientThread.start();
        SocketService.clientThread.join(15000);

        assertFalse(SocketService.clientThread.isAlive());
        assertFalse(SocketService.connecting);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(SocketService.NOTIFICATION_ID);
        assertEquals(activity.getString(R.string.no_connection), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
