package com.BrivaNor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.chat.FavoriteRoomsFragment;
import app.chat.MoreFragment;
import app.chat.RoomsFragment;
import app.chat.SearchFragment;

/**
 * Issue 7: each screen the app opens (the manifest's activities but those other tests open, and
 * the pages they host) inflates and wires its views: it opens, or stops exactly where a hidden
 * value (the stand-in decrypt) stops it. A missing resource, an inflate error or a view of the
 * wrong type stops it elsewhere, and the outcome no longer matches.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String OPENS = "opens";
    private static final String HIDDEN_SQL = "SQLiteException at ChatDatabase.onCreate";
    /** A rank's colour for the users' names (UsersListAdapter.getTextColor) is hidden. */
    private static final String HIDDEN_COLOUR = "IllegalArgumentException at ";

    @Before
    public void setUp() {
        ScreenState.set();
    }

    @After
    public void tearDown() {
        ScreenState.reset();
    }

    @Test
    public void everyScreenOpensOrStopsAtAHiddenValue() throws Exception {
        Map<String, String> screens = new TreeMap<>();
        String p = "com.BrivaNor.chat.";
        screens.put(p + "MainActivity", HIDDEN_SQL + " < ChatDatabase.getSavedLanguage < MainActivity.onCreate");
        for (String opens : new String[]{"EditProfileActivity", "PreviewPictureActivity", "ProfileActivity",
                "ProfilePicturesActivity", "SettingsActivity", "TermsOfUseActivity", "UpdateActivity",
                "ViewImageProfileActivity", "RoomManage.RoomManagementActivity"}) {
            screens.put(p + opens, OPENS);
        }
        screens.put(p + "RoomManage.AddAccountActivity", HIDDEN_COLOUR + "AddAccountActivity$1.onItemSelected");
        screens.put(p + "RoomManage.EditAccountActivity",
                HIDDEN_COLOUR + "EditAccountActivity$1.onItemSelected < EditAccountActivity.onCreate");

        Map<String, String> outcomes = new TreeMap<>();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (ActivityInfo info : pm.getPackageInfo("com.BrivaNor.chat", PackageManager.GET_ACTIVITIES).activities) {
            if (Arrays.asList("com.yalantis.ucrop.UCropActivity", p + "ChatActivity", p + "AboutActivity",
                    p + "ChangePasswordActivity", p + "ChangePassActivity").contains(info.name)) {
                continue;
            }
            ActivityController<?> screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class));
            outcomes.put(info.name, run(screen::setup, screens.get(info.name)));
            if (screen.get() instanceof MainActivity) {
                // initViews (run again on a granted permission) inflates it, then the SQL stops it.
                MainActivity main = (MainActivity) screen.get();
                String again = HIDDEN_SQL + " < MainActivity.initViews < MainActivity.onRequestPermissionsResult";
                assertEquals(again, run(() -> main.onRequestPermissionsResult(MainActivity.PERMISSIONS_REQUEST_CODE,
                        new String[3], new int[3]), again));
                assertTrue(main.findViewById(R.id.fragment_container) instanceof ViewPager2);
                assertTrue(main.findViewById(R.id.bottom_nav) instanceof BottomNavigationView);
            }
            if (info.name.endsWith("RoomManagementActivity")) {
                // Each tab shows its page. The accounts page lists its loader's seed account (a master).
                int[] tabs = {R.id.room_info, R.id.account_manage, R.id.room_settings, R.id.banned_users, R.id.log, R.id.reports};
                for (int tab : tabs) {
                    String expected = tab == R.id.account_manage
                            ? HIDDEN_COLOUR + "AccountManageAdapter.onBindViewHolder" : OPENS;
                    assertEquals(expected, run(() -> screen.get().findViewById(tab).performClick(), expected));
                }
            }
        }
        assertEquals(screens, outcomes);

        // MainActivity's pages, in a plain host since MainActivity stops before building them. HomeFragment is left
        // out: its rooms' reply handler writes MainActivity's counts, so no other host will do.
        Map<Fragment, String> pages = new LinkedHashMap<>();
        pages.put(new FavoriteRoomsFragment(), HIDDEN_SQL + " < ChatDatabase.loadFavoriteRooms < FavoriteRoomsFragment.onCreateView");
        pages.put(new SearchFragment(), OPENS);
        pages.put(new MoreFragment(), OPENS);
        pages.put(new RoomsFragment(), OPENS);
        for (Map.Entry<Fragment, String> page : pages.entrySet()) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            assertEquals(page.getKey().getClass().getSimpleName(), page.getValue(), run(() -> host.getSupportFragmentManager()
                    .beginTransaction().add(android.R.id.content, page.getKey()).commitNow(), page.getValue()));
        }
    }

    /**
     * Runs the step, then idles the main looper for what comes back (Volley's replies fail at once:
     * the API's URL is hidden) until the outcome is the expected one, 10 s at most: "opens", or
     * each stop as its exception and first app frames.
     */
    private static String run(Runnable step, String expected) throws InterruptedException {
        String outcome = OPENS;
        long start = System.currentTimeMillis();
        for (boolean first = true; ; first = false) {
            try {
                if (first) {
                    step.run();
                } else {
                    ShadowLooper.idleMainLooper();
                }
            } catch (Throwable e) {
                outcome = (outcome.equals(OPENS) ? "" : outcome + " + ") + where(e);
            }
            long now = System.currentTimeMillis() - start;
            if (now > 10000 || (now > 300 && outcome.equals(expected))) {
                return outcome;
            }
            Thread.sleep(20);
        }
    }

    private static String where(Throwable e) {
        StringBuilder at = new StringBuilder(e.getClass().getSimpleName());
        int frames = 0;
        for (StackTraceElement frame : e.getStackTrace()) {
            String type = frame.getClassName();
            if ((type.startsWith("app.") || type.startsWith("com.BrivaNor.")) && !type.endsWith("Test") && frames++ < 3) {
                at.append(frames == 1 ? " at " : " < ").append(type.substring(type.lastIndexOf('.') + 1))
                        .append('.').append(frame.getMethodName());
            }
        }
        return at.toString();
    }
}
