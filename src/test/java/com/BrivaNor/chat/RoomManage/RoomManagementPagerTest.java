package com.BrivaNor.chat.RoomManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.BrivaNor.chat.LocalChatServer;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.ScreenState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.chat.AppGlobals;
import app.chat.logs.RoomLogsFragment;
import app.chat.logs.RoomReportsFragment;
import app.chat.logs.RoomSettingsFragment;
import app.chat.model.Permissions;
import app.strings.StringDecryptor;

/**
 * The management screen's six tabs and its ViewPager2 move together: a tapped tab moves the pager
 * (the RadioGroup's listener), a swiped page checks its tab (the registered OnPageChangeCallback),
 * and either one retitles the screen. The accounts page (1) is never crossed: its list stops at a
 * hidden colour (see ScreensTest). The settings page's save sends the room's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomManagementPagerTest {
    private RoomManagementActivity screen;
    private ViewPager2 pager;

    @Before
    public void setUp() {
        ScreenState.set();
        // ChatActivity's room-management control (R.id.room_management) opens it; started directly here.
        screen = Robolectric.buildActivity(RoomManagementActivity.class).setup().get();
        pager = screen.findViewById(R.id.fragment_container);
    }

    @After
    public void tearDown() {
        ScreenState.reset();
    }

    /** Lets the pager's scroll run on the looper's clock, and the pages' Volley replies come back. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private Fragment page(int position) {
        // FragmentStateAdapter tags each page's fragment "f" + its item id (its position here).
        return screen.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    private void assertTab(int tab, int title) {
        int[] tabs = {R.id.room_info, R.id.account_manage, R.id.room_settings, R.id.banned_users, R.id.log, R.id.reports};
        for (int id : tabs) {
            assertEquals(id == tab, ((RadioButton) screen.findViewById(id)).isChecked());
            assertEquals(id == tab ? 1f : .3f, screen.findViewById(id).getAlpha(), 0f);
        }
        assertEquals(screen.getString(title), screen.pageTitle.getText().toString());
    }

    @Test
    public void aTappedTabMovesThePager() throws Exception {
        assertTab(R.id.room_info, R.string.room_info);

        screen.findViewById(R.id.reports).performClick();
        settle();

        assertEquals(5, pager.getCurrentItem());
        assertTrue(page(5) instanceof RoomReportsFragment);
        assertTrue(page(5).getView().isShown());
        assertTab(R.id.reports, R.string.administration_reports);
    }

    @Test
    public void aSwipedPageChecksItsTab() throws Exception {
        pager.setCurrentItem(5, false);
        settle();

        // A finger's swipe from the reports page back to the logs page.
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(pager.getWidth() / 15f);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        pager.endFakeDrag();
        settle();

        assertEquals(4, pager.getCurrentItem());
        assertTrue(page(4) instanceof RoomLogsFragment);
        assertTab(R.id.log, R.string.log_history);
    }

    /**
     * The logs page pages through its records: two quick taps on next, from the second-to-last page,
     * move one page, not past the last; two quick taps on previous, from page 2, stop at page 1.
     */
    @Test
    public void theLogsPageStaysWithinItsPagesOnQuickTaps() throws Exception {
        screen.findViewById(R.id.reports).performClick();
        settle();
        screen.findViewById(R.id.log).performClick();
        settle();
        RoomLogsFragment logs = (RoomLogsFragment) page(4);
        // What a first reply of 200 records sets (the API's address is hidden, so no reply comes).
        logs.recordsCount = 200;
        logs.totalPages = 2;

        // Both taps come before the first reply.
        logs.nextPageButton.performClick();
        logs.nextPageButton.performClick();
        settle();
        assertEquals(2, logs.currentPage);
        assertEquals(100, logs.offset);
        assertEquals(.3f, logs.nextPageButton.getAlpha(), 0f);

        logs.prevPageButton.performClick();
        logs.prevPageButton.performClick();
        settle();
        assertEquals(1, logs.currentPage);
        assertEquals(0, logs.offset);
        assertEquals(.3f, logs.prevPageButton.getAlpha(), 0f);
    }

    /** The reports page, likewise: quick taps move it no further than its first and last pages. */
    @Test
    public void theReportsPageStaysWithinItsPagesOnQuickTaps() throws Exception {
        screen.findViewById(R.id.reports).performClick();
        settle();
        RoomReportsFragment reports = (RoomReportsFragment) page(5);
        // What a first reply counting 200 reports sets (the API's address is hidden, so no reply comes).
        reports.totalRecords = 200;
        reports.pageCount = 2;

        // Both taps come before the first reply.
        reports.nextPageButton.performClick();
        reports.nextPageButton.performClick();
        settle();
        assertEquals(2, reports.currentPage);
        assertEquals(100, reports.offset);
        assertEquals(.3f, reports.nextPageButton.getAlpha(), 0f);

        reports.prevPageButton.performClick();
        reports.prevPageButton.performClick();
        settle();
        assertEquals(1, reports.currentPage);
        assertEquals(0, reports.offset);
        assertEquals(.3f, reports.prevPageButton.getAlpha(), 0f);
    }

    private static String d(long id) {
        return StringDecryptor.decrypt(id);
    }

    /** The settings page's save sends the form as five lines, then says so. */
    @Test
    public void theSettingsPageSavesTheFormAsFiveLines() throws Exception {
        LocalChatServer server = new LocalChatServer();
        pager.setCurrentItem(2, false); // as the settings tab does, but not crossing the accounts page
        settle();
        RoomSettingsFragment settings = (RoomSettingsFragment) page(2);
        settings.title.setText("Lounge");
        settings.timemember.setText("95");
        settings.saveSettingsButton.performClick();

        // The form's values (as ScreenState sets them) and this user's id and room, in the order save writes them.
        String sent = d(-2438494036307982859L) + "Welcome" + d(-2438494173746936331L) + 0 + d(-2438494212401641995L)
                + "Lounge" + d(-2438494251056347659L) + 7 + d(-2438494289711053323L) + "sam" + d(-2438494328365758987L)
                + d(-2438494367020464651L) + d(-2438494474394647051L) + 2 + d(-2438494513049352715L)
                + d(-2438494551704058379L) + d(-2438494560293992971L) + 7 + d(-2438494598948698635L) + "sam"
                + d(-2438494637603404299L)
                + d(-2438494676258109963L) + d(-2438494787927259659L) + 3 + d(-2438494826581965323L) + 7
                + d(-2438494865236670987L) + "sam" + d(-2438494903891376651L)
                + d(-2438494942546082315L) + 1 + d(-2438495079985035787L) + 60 + d(-2438495118639741451L) + 95
                + d(-2438495157294447115L) + 150 + d(-2438495195949152779L) + 120 + d(-2438495234603858443L) + 180
                + d(-2438495273258564107L) + 7 + d(-2438495311913269771L) + "sam" + d(-2438495350567975435L)
                + d(-2438495389222681099L) + d(-2438495505186798091L) + 1 + d(-2438495543841503755L) + 1
                + d(-2438495582496209419L) + "About" + d(-2438495621150915083L) + 0 + d(-2438495659805620747L) + 0
                + d(-2438495698460326411L) + d(-2438495737115032075L) + 7 + d(-2438495775769737739L) + "sam"
                + d(-2438495814424443403L);
        try {
            assertEquals(sent, server.received(sent.length()));
        } finally {
            server.close();
        }
        assertEquals(screen.getString(R.string.room_settings_modified), ShadowToast.getTextOfLatestToast());

        // Without the room-settings permission the page shows why, in place of the form.
        AppGlobals.currentUser.permissions = new Permissions("000000000000000");
        screen = Robolectric.buildActivity(RoomManagementActivity.class).setup().get();
        ((ViewPager2) screen.findViewById(R.id.fragment_container)).setCurrentItem(2, false);
        settle();
        assertEquals(View.GONE, ((RoomSettingsFragment) page(2)).roomSettingsContainer.getVisibility());
        assertTrue(page(2).getView().findViewById(R.id.perm_text).isShown());
    }
}
