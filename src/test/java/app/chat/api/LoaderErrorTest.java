package app.chat.api;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.chat.model.ProfileData;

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

    @Test
    public void failedRequestsStillReachTheCallers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<Object> users = new ArrayList<>();
        List<Object> pictures = new ArrayList<>();
        List<ProfileData> profiles = new ArrayList<>();

        new ItemFeedLoader(app, users::add).fetchItems("7", "Sam");
        new SyncParser(app, "Sam", pictures::add);
        ProfileLoader profileLoader = new ProfileLoader(app, "Sam", false, profiles::add);

        idleUntil(users, 1);
        idleUntil(pictures, 1);
        idleUntil(profiles, 1);
        assertTrue(((List<?>) users.get(0)).isEmpty());
        assertTrue(((List<?>) pictures.get(0)).isEmpty());
        assertNull(profiles.get(0));

        // A reply that is not a profile is printed, not thrown; the profile stays unset.
        new JsonResponseHandler(profileLoader).onResponse(new JSONObject());
        assertNull(profileLoader.profile);
    }
}
