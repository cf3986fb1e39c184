package app.chat;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.chat.api.RoomLoader;
import app.chat.model.Stats;
import app.strings.StringDecryptor;

/** The home tab's cities and rooms, as RoomLoader loads them. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoomsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> host;

    @Before
    @After
    public void reset() {
        if (host != null) host.pause().stop().destroy();
        host = null;
        AppGlobals.homeCities = new ArrayList<>();
        AppGlobals.moreCities = new ArrayList<>();
        AppGlobals.rooms = new ArrayList<>();
        AppGlobals.loadingCount = 0;
        AppGlobals.pendingCount = 0;
    }

    private static String key(long id) {
        return StringDecryptor.decrypt(id);
    }

    /** One item of the room list's reply; a history flag of 1 makes it a city. */
    private static JSONObject item(int id, String label, int history, int min) throws Exception {
        return new JSONObject().put(key(-2438428168689531403L), id).put(key(-2438428181574433291L), label)
                .put(key(-2438428215934171659L), "").put(key(-2438428250293910027L), 0)
                .put(key(-2438428276063713803L), min).put(key(-2438428323308354059L), 0)
                .put(key(-2438428370552994315L), 0).put(key(-2438428392027830795L), history)
                .put(key(-2438428413502667275L), 1).put(key(-2438428460747307531L), 1);
    }

    private static List<String> labels(List<Stats> list) {
        List<String> out = new ArrayList<>();
        for (Stats s : list) out.add(s.label);
        return out;
    }

    @Test
    public void homeTabOpenedWhileRoomsAreCachedLoadsThem() throws Exception {
        // Left by an earlier load of the home tab.
        AppGlobals.homeCities.add(new Stats(2, "Lobby", "", 3, 0, 0, 0));
        AppGlobals.moreCities.add(new Stats(1, "Cairo", "", 3, 0, 0, 0));
        // MainActivity.initViews gives the home tab a new HomeFragment and shows its loading
        // overlay; MainActivity stops at hidden SQL here, so the fragment is hosted directly.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeFragment home = new HomeFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The load has begun: RoomLoader.fetchRooms empties the cities first.
        assertTrue(AppGlobals.moreCities.isEmpty());

        // Its answer then fills MainActivity's counters, so the tab is closed before the answer is
        // handled. The room list's URL is hidden, so the load fails and offers to try again.
        host.get().getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        long end = System.currentTimeMillis() + 20000;
        while (home.retryLayout.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, home.retryLayout.getVisibility());
    }

    @Test
    public void reloadWhoseFirstItemIsACityParsesEveryItem() throws Exception {
        // A second load: the first one left its rooms in homeCities.
        AppGlobals.homeCities.add(new Stats(9, "Old", "", 3, 0, 0, 0));
        RoomLoader loader = new RoomLoader(context, null);
        // fetchRooms hands the room list's reply to parseRooms; its URL is hidden, so the reply is
        // handed over here.
        loader.parseRooms(new JSONObject().put(key(-2438428130034825739L), new JSONArray(Arrays.asList(
                item(1, "Cairo", 1, 0), item(2, "B", 0, 2), item(3, "C", 0, 9), item(4, "D", 0, 5)))));
        assertEquals(Arrays.asList("Cairo"), labels(AppGlobals.moreCities));
        // The first room stays in front, the rest by min, highest first.
        assertEquals(Arrays.asList("B", "C", "D"), labels(loader.rooms));
        assertEquals(4, AppGlobals.loadingCount);
    }
}
