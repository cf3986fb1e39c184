/*
 * Tests SocketService and its client thread under Robolectric. The first test starts the service
 * with retries lowered and checks several things: that it starts RoomService, that its thread
 * makes one attempt plus one retry without connecting, and that the no-connection notification
 * appears and is removed on destroy. The second test runs a SocketClientThread against a loopback
 * ServerSocket: it sends and reads lines, drops the connection to see a reconnect, then closes the
 * socket. Listener calls are recorded as strings in events and read in order with next(). Both
 * tests change static fields of SocketService and ChatCommandHandler, which reset() restores after
 * each test.
 */
package com.BrivaNor.chat.socket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.RoomService;
import com.BrivaNor.chat.socket.SocketService.SocketClientThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.*;

import app.chat.AppGlobals;
import app.chat.command.ChatCommandHandler;
import app.chat.model.Badge;
import app.chat.model.Message;
import app.strings.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this queue starts empty every time.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @After
    public void reset() throws Exception {
        // The thread is taken before closeSocket, so it can still be joined after clientThread is
        // cleared below; the join is bounded at 5 s.
        Thread thread = SocketService.clientThread;
        SocketClientThread.closeSocket();
        if (thread != null) thread.join(5000);
        SocketService.clientThread = null;
        SocketService.instance = null;
        SocketService.socketListener = null;
        SocketService.connectionStateListener = null;
        // Restores the two values the tests lower, so a later test sees 5 retries and a 5000 ms
        // delay.
        SocketService.maxRetries = 5;
        SocketService.retryDelayMillis = 5000;
        SocketService.loggedIn = false;
        SocketService.connecting = false;
        ChatCommandHandler.messageSink = null;
        ChatCommandHandler.serviceActions = null;
        MainActivity.appResources = null;
        AppGlobals.currentRoom = null;
    }

    /** Records each listener call in events; onConnecting also runs the app's own listener, if given. */
    private void listen(final SocketService.SocketListener real) {
        SocketService.socketListener = new SocketService.SocketListener() {
            public void onConnecting() { events.add("connecting"); if (real != null) real.onConnecting(); }
            public void onConnected() { events.add("connected"); }
            public void onLoggedIn() { events.add("loggedIn"); }
        };
        SocketService.connectionStateListener = new SocketService.ConnectionStateListener() {
            public void onDisconnected() { events.add("down"); }
            public void onReconnected() { events.add("up"); }
        };
    }

    /**
     * Returns null after 5 s with no event, so a missing event fails the assertion instead of
     * hanging the test.
     */
    private String next() throws InterruptedException { return events.poll(5, TimeUnit.SECONDS); }

    @Test
    public void startRequestsRoomServiceAndHiddenServerRunsFailurePath() throws Exception {
        AppGlobals.currentRoom = new Badge(7, "room", "", 0, 0, 0, 0);
        // With one retry and a 10 ms delay, the failure path is two attempts in quick succession.
        SocketService.maxRetries = 1;
        SocketService.retryDelayMillis = 10;
        // The app's SocketStatusListener, as ChatActivity registers it, behind the recorder.
        new ChatActivity.ConnectionHandler(Robolectric.buildActivity(ChatActivity.class).get());
        // Wraps the listener ChatActivity.ConnectionHandler just registered, so its onConnecting
        // still runs after being recorded.
        listen(SocketService.socketListener);

        ServiceController<SocketService> service = Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        assertSame(service.get(), SocketService.instance);
        assertEquals(RoomService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        SocketClientThread thread = SocketService.clientThread;
        // The thread must end by itself once it gives up; isAlive confirms the join did not just
        // time out.
        thread.join(5000);
        assertFalse(thread.isAlive());
        // One attempt and maxRetries more, none connected; then the thread gives up.
        assertEquals("connecting", next());
        assertEquals("connecting", next());
        // No third "connecting" within 100 ms shows the thread stopped after one retry.
        assertNull(events.poll(100, TimeUnit.MILLISECONDS));
        assertFalse(SocketService.connecting);
        assertFalse(SocketService.loggedIn);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(nm).getNotification(SocketService.NOTIFICATION_ID);
        assertEquals(app.getString(R.string.no_connection), shown.extras.getString(Notification.EXTRA_TITLE));

        // Destroy must clear instance and cancel the notification shown above.
        service.destroy();
        assertNull(SocketService.instance);
        assertNull(shadowOf(nm).getNotification(SocketService.NOTIFICATION_ID));
    }

    @Test
    public void clientThreadWritesReadsReconnectsAndCloses() throws Exception {
        MainActivity.appResources = app.getResources();
        final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
        ChatCommandHandler.messageSink = messages::add;
        ChatCommandHandler.serviceActions = new ChatCommandHandler.ChatServiceActions() {
            public void onServiceStart() { events.add("start"); }
            public void onCommand(int code, String data) { events.add("command " + code); }
        };
        listen(null);
        SocketService.retryDelayMillis = 10;
        // Port 0 lets the system pick a free port; backlog 1, bound to loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // accept throws SocketTimeoutException after 5 s, so a thread that never connects
            // fails the test instead of hanging it.
            server.setSoTimeout(5000);
            SocketClientThread thread = new SocketClientThread("127.0.0.1", server.getLocalPort());
            SocketService.clientThread = thread;
            thread.start();
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
                Writer out = new OutputStreamWriter(peer.getOutputStream(), StandardCharsets.UTF_8);
                // On connecting, the listeners fire in this order: connecting, connected, then the
                // state listener's up.
                assertEquals("connecting", next());
                assertEquals("connected", next());
                assertEquals("up", next());

                // The text is written as given; its trailing newline is what lets readLine return.
                SocketClientThread.sendMessage("hello\n");
                assertEquals("hello", in.readLine());

                // A chat line goes to a new ChatCommandHandler (the technical support message).
                out.write(StringDecryptor.decrypt(-2438501548205783563L) + " hi\n");
                // Login accepted, then a service command, go through handleSocketCommand to serviceActions.
                out.write(StringDecryptor.decrypt(-2438499516686252555L) + "\n");
                out.write("x" + StringDecryptor.decrypt(-2438499598290631179L) + "\n");
                // One flush sends all three lines together; the thread must split and handle them
                // in order.
                out.flush();
                Message message = messages.poll(5, TimeUnit.SECONDS);
                assertEquals(app.getString(R.string.technical_support), message.sender);
                assertEquals("start", next());
                assertTrue(SocketService.loggedIn);
                assertEquals("loggedIn", next());
                assertEquals("command 1", next());
                // Only the first line became a chat message; the other two went to serviceActions.
                assertTrue(messages.isEmpty());
            }
            // The server drops the connection: the thread says so, logs out and connects again.
            assertEquals("down", next());
            // Leaving the try closed the peer: the thread reported down and cleared loggedIn.
            assertFalse(SocketService.loggedIn);
            // After retryDelayMillis (10 ms) the thread connects again, and the same server
            // accepts it.
            assertEquals("connecting", next());
            try (Socket peer = server.accept()) {
                assertEquals("connected", next());
                assertEquals("up", next());
                // closeSocket from the test thread ends the client thread instead of starting
                // another reconnect, which the join confirms.
                SocketClientThread.closeSocket();
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
            assertEquals("down", next());
            // No "connecting" follows the final down, and connecting is left false.
            assertNull(events.poll(100, TimeUnit.MILLISECONDS));
            assertFalse(SocketService.connecting);
        }
    }
}
