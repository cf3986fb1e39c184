package com.BrivaNor.chat.RoomManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.ScreenState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.chat.logs.RoomLogsFragment;
import app.chat.logs.RoomReportsFragment;

/**
 * The management screen's six tabs and its ViewPager2 move together: a tapped tab moves the pager
 * (the RadioGroup's listener), a swiped page checks its tab (the registered OnPageChangeCallback),
 * and either one retitles the screen. The accounts page (1) is never crossed: its list stops at a
 * hidden colour (see ScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomManagementPagerTest {
    private RoomManagementActivity screen;
    private ViewPager2 pager;

    @Before
    public void setUp() {
        ScreenState.set();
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
}
