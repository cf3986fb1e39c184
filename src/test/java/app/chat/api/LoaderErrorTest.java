package app.chat.api;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The API's base URL is hidden (Main returns null), so every request here fails in Volley ("Bad
 * URL") and its real error path runs: the error listener logs, then the queue's finished listener
 * still hands the loader's (empty) result to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderErrorTest {

    private static void idleUntil(List<?> results, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(count, results.size());
    }

    /** The profile's pictures (ProfileActivity, ProfilePicturesActivity); the other loaders' failures are in their screens' tests. */
    @Test
    public void aFailedPictureListStillReachesItsCaller() throws Exception {
        List<Object> pictures = new ArrayList<>();
        new SyncParser(RuntimeEnvironment.getApplication(), "Sam", pictures::add);
        idleUntil(pictures, 1);
        assertTrue(((List<?>) pictures.get(0)).isEmpty());
    }
}
