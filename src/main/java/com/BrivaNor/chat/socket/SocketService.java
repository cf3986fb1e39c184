package com.BrivaNor.chat.socket;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.BrivaNor.chat.Main;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.RoomService;
import com.BrivaNor.chat.ServiceBroadcast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.chat.AppGlobals;
import app.chat.command.ChatCommandHandler;
import app.strings.StringDecryptor;

/**
 * Keeps the connection to the chat server of the current room (AppGlobals.currentRoom). The first
 * commit has no such class; it is written from its callers. onStartCommand starts RoomService (the
 * foreground service with the wake lock) and the client thread. The thread opens a plain TCP
 * socket, hands each line to ChatCommandHandler and writes what sendMessage gives it.
 *
 * The chat server's address is hidden: only the port has a source in the code (Main.port, by the
 * room's host number); the address would be one of Main's natives that nothing in the first
 * commit calls, and which one is unknown. serverAddress is therefore null, the connection fails
 * and the failure path runs: the listeners are told, the notification says so, and the thread
 * tries again a bounded number of times.
 */
public class SocketService extends Service {

    public static SocketService instance;
    public static SocketClientThread clientThread;

    /** Set true by ChatCommandHandler on the login-OK line; false again when the connection ends. */
    public static volatile boolean loggedIn = false;
    /** True while the client thread tries to connect; ConnectCallback clears it once logged in. */
    public static volatile boolean connecting = false;

    public static AudioPlayer audioPlayer = new AudioPlayer();
    public static AudioEngine audioEngine = new AudioEngine();

    /** Filled by ChatActivity.ConnectionHandler (SocketStatusListener, SocketConnectListener). */
    public static SocketListener socketListener;
    public static ConnectionStateListener connectionStateListener;

    /** Hidden (see the class comment); null makes every connection attempt fail. */
    public static String serverAddress = null;

    /** Attempts after a failure or a lost connection before the thread gives up, and the wait between them. */
    public static int maxRetries = 5;
    public static long retryDelayMillis = 5000;

    /** Id of this service's own notification (1 is RoomService's, 2 the private message, 100 FCM). */
    public static final int NOTIFICATION_ID = 3;

    /**
     * Told of the socket's state: onConnecting before each attempt, onConnected once the socket is
     * open, onLoggedIn when the server accepts the login.
     */
    public interface SocketListener {
        void onConnecting();

        void onConnected();

        void onLoggedIn();
    }

    /**
     * onReconnected runs each time the socket opens (the first time too), so the login goes out on
     * every connection; onDisconnected runs when an open connection ends.
     */
    public interface ConnectionStateListener {
        void onDisconnected();

        void onReconnected();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        // RoomService holds the wake lock and the foreground notification (id 1) while the room is open.
        ContextCompat.startForegroundService(this, new Intent(this, RoomService.class));
        if (clientThread == null || !clientThread.isAlive()) {
            clientThread = new SocketClientThread(serverAddress, Main.port(AppGlobals.currentRoom.id));
            clientThread.start();
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        SocketClientThread.closeSocket();
        clientThread = null;
        loggedIn = false;
        connecting = false;
        stopService(new Intent(this, RoomService.class));
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
        instance = null;
        AppGlobals.connected = false;
        super.onDestroy();
    }

    /** Shows the connection state (SocketStatusListener: no connection / connecting). */
    public static void updateConnectionNotification(String text) {
        showNotification(text);
    }

    /** Shows the talker line (SocketStatusListener.onLoggedIn). */
    public static void updateTalkerNotification(String text) {
        showNotification(text);
    }

    /**
     * Both updates replace the one notification of this service, on MyApp's low-importance
     * channel. A tap goes to ServiceBroadcast, as RoomService's notification does.
     */
    private static void showNotification(String text) {
        SocketService service = instance;
        if (service == null)
            return;
        Intent tap = new Intent(service, ServiceBroadcast.class);
        PendingIntent tapIntent = PendingIntent.getBroadcast(service, 0, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, StringDecryptor.decrypt(-2438476109114489355L))
                .setSmallIcon(R.drawable.brivanor)
                .setContentTitle(text)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(tapIntent);
        NotificationManagerCompat.from(service).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * The connection. run() connects to (host, port), reads lines until the connection ends, then
     * tries again up to maxRetries times, retryDelayMillis apart, unless closeSocket was called.
     * Writes go through one writer thread, because sendMessage is called from the UI thread, where
     * Android forbids network access.
     */
    public static class SocketClientThread extends Thread {

        public static final int CONNECT_TIMEOUT_MILLIS = 10000;

        public final String host;
        public final int port;
        private volatile Socket socket;
        private volatile Writer out;
        private volatile boolean closed = false;
        private final Object writeLock = new Object();
        private final ThreadPoolExecutor writer =
                new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        public SocketClientThread(String host, int port) {
            super("SocketClientThread");
            this.host = host;
            this.port = port;
            writer.allowCoreThreadTimeOut(true);
        }

        /** Sends through the current client thread; dropped when there is none or it is not connected. */
        public static void sendMessage(final String message) {
            final SocketClientThread thread = clientThread;
            if (thread == null)
                return;
            thread.writer.execute(new Runnable() {
                @Override
                public void run() {
                    thread.write(message);
                }
            });
        }

        /** Ends the current connection for good: no retry follows. */
        public static void closeSocket() {
            SocketClientThread thread = clientThread;
            if (thread != null)
                thread.close();
        }

        public void close() {
            closed = true;
            interrupt();
            closeQuietly();
        }

        private void write(String message) {
            synchronized (writeLock) {
                Writer w = out;
                if (w == null)
                    return;
                try {
                    w.write(message);
                    w.flush();
                } catch (IOException e) {
                    // The reading loop then sees the connection end and the failure path runs.
                    closeQuietly();
                }
            }
        }

        /** Opens the socket; every way it can fail is an IOException, so the failure path is one. */
        private Socket open() throws IOException {
            if (host == null)
                throw new IOException();
            InetSocketAddress address;
            try {
                address = new InetSocketAddress(host, port);
            } catch (IllegalArgumentException e) {
                throw new IOException(e);
            }
            Socket s = new Socket();
            socket = s;
            if (closed)
                throw new IOException();
            s.connect(address, CONNECT_TIMEOUT_MILLIS);
            return s;
        }

        private void closeQuietly() {
            out = null;
            Socket s = socket;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public void run() {
            int retries = 0;
            while (!closed) {
                connecting = true;
                boolean wasConnected = false;
                if (socketListener != null)
                    socketListener.onConnecting();
                try {
                    Socket s = open();
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                    wasConnected = true;
                    retries = 0;
                    if (socketListener != null)
                        socketListener.onConnected();
                    if (connectionStateListener != null)
                        connectionStateListener.onReconnected();
                    String line;
                    while ((line = in.readLine()) != null) {
                        int result = ChatCommandHandler.handleSocketCommand(line);
                        if (result == 1) {
                            // Login accepted: loggedIn and serviceActions.onServiceStart() are done.
                            if (socketListener != null)
                                socketListener.onLoggedIn();
                        } else if (result == -1) {
                            new ChatCommandHandler(instance, line);
                        }
                        // 0: a service command, already handed to serviceActions.
                    }
                } catch (IOException e) {
                    // Failed or ended: the failure path below runs.
                } finally {
                    closeQuietly();
                    socket = null;
                    loggedIn = false;
                }
                if (wasConnected && connectionStateListener != null)
                    connectionStateListener.onDisconnected();
                if (closed || retries >= maxRetries)
                    break;
                retries++;
                try {
                    Thread.sleep(retryDelayMillis);
                } catch (InterruptedException e) {
                    break;
                }
            }
            // Given up or closed. After a failed last attempt the notification still says there is
            // no connection (onConnecting came before it).
            connecting = false;
        }
    }
}
