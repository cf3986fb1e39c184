package com.BrivaNor.chat;

import static org.junit.Assert.assertTrue;

import com.BrivaNor.chat.socket.SocketService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test support: a chat server on 127.0.0.1 that a real SocketService.SocketClientThread (set as
 * SocketService.clientThread) connects to, so what sendMessage writes can be read back.
 */
public final class LocalChatServer {
    private final ServerSocket server;
    private final Socket peer;
    private final SocketService.SocketClientThread client;

    /** Returns once the client thread is connected and can write. */
    public LocalChatServer() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        final CountDownLatch up = new CountDownLatch(1);
        SocketService.socketListener = new SocketService.SocketListener() {
            public void onConnecting() {}
            public void onConnected() { up.countDown(); }
            public void onLoggedIn() {}
        };
        client = new SocketService.SocketClientThread("127.0.0.1", server.getLocalPort());
        SocketService.clientThread = client;
        client.start();
        peer = server.accept();
        assertTrue(up.await(5, TimeUnit.SECONDS));
    }

    /** All that arrived: waits (at most 5 s) for length chars, then 200 ms more for anything extra. */
    public String received(int length) throws Exception {
        peer.setSoTimeout(200);
        InputStream in = peer.getInputStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            try {
                int n = in.read(buf);
                if (n < 0) break;
                got.write(buf, 0, n);
            } catch (SocketTimeoutException e) {
                if (got.size() >= length) break;
            }
        }
        return new String(got.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Ends the client thread (bounded) and resets the SocketService statics this set. */
    public void close() throws Exception {
        client.close();
        client.join(5000);
        server.close();
        SocketService.clientThread = null;
        SocketService.socketListener = null;
        SocketService.connecting = false;
    }
}
