/*
 * Starts a local HTTP server on a free loopback port that refuses every request with 403, then
 * points an ImageUploader at it with an 8x8 bitmap. The test pumps the main looper until the
 * uploader's callback fires or 20 seconds pass. It then checks that the callback ran once, that
 * the server saw one request, and that one toast with the expected text was shown.
 */
package app.chat.api;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.strings.StringDecryptor;

/**
 * A picture upload, as EditProfileActivity's save and ProfilePicturesActivity send it. Their upload
 * URL is built from the hidden base URL, so the uploader is given a local server's URL here.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {

    private HttpServer server;
    /**
     * The server's handler runs on the server's own thread while the test thread reads the count,
     * so an atomic counter keeps the increments visible.
     */
    private final AtomicInteger attempts = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The server turns the upload down, an answer Volley hands to the request's retry policy.
        server.createContext("/", exchange -> {
            attempts.incrementAndGet();
            byte[] body = "forbidden".getBytes();
            // The declared length must match the bytes written below, or the exchange is cut
            // short.
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A zero delay stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void aRefusedUploadIsSentOnceAndReachesItsCaller() throws Exception {
        List<String> results = new ArrayList<>();
        // The real port is read back from the server because port 0 was requested.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
        new ImageUploader(RuntimeEnvironment.getApplication(), url, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 90,
                (text, code) -> results.add(text));
        // The main looper is idled repeatedly so callbacks posted to the main thread run, and the
        // sleep leaves time for the network round trip; if the deadline passes first, results
        // stays empty and the first assertion fails.
        long end = System.currentTimeMillis() + 20000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("the caller hears of the failed upload", 1, results.size());
        // A count of one shows the refused upload was not retried.
        assertEquals(1, attempts.get());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(StringDecryptor.decrypt(-2438432699880028683L), ShadowToast.getTextOfLatestToast());
    }
}
