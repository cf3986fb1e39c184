/*
 * Checks the picture-saving path that runs after write permission is granted. A local HTTP server
 * serves a small PNG at one path and 404 for any other. Each save sets pendingUrl, simulates a
 * granted permission result, then polls the main looper until a toast appears. The toast text
 * shows whether the save succeeded or failed.
 */
package app.chat;

import static org.junit.Assert.*;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.BrivaNor.chat.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Saving a picture from the chat, as ChatFragment does once write access is granted. */
@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {

    private HttpServer server;
    private ChatFragment chat;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG, so the downloaded bytes decode as an image.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] image = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/pic.png");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(image);
            }
        });
        server.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        chat = new ChatFragment();
        host.getSupportFragmentManager().beginTransaction().add(chat, "chat").commitNow();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The message lists are static and shared, so they are cleared to keep tests apart.
        ChatFragment.visibleMessages.clear();
        ChatFragment.bufferedMessages.clear();
    }

    private String saveAndWaitForToast(String path) throws InterruptedException {
        // Clears earlier toasts so the loop below waits for this save's own toast.
        ShadowToast.reset();
        chat.pendingUrl = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // Request code 8 with a granted result makes the fragment download pendingUrl.
        chat.onRequestPermissionsResult(8, new String[]{"write"}, new int[]{PackageManager.PERMISSION_GRANTED});
        long end = System.currentTimeMillis() + 20000;
        // The download runs off the main thread, and idling the looper lets the toast post. The
        // wait is capped at 20 seconds.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savesThePictureOrSaysItFailed() throws Exception {
        assertEquals(chat.getString(R.string.image_saved), saveAndWaitForToast("/pic.png"));
        assertEquals(chat.getString(R.string.error), saveAndWaitForToast("/missing.png"));
    }
}
