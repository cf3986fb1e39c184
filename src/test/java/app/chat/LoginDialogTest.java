package app.chat;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.BrivaNor.chat.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.chat.adapter.IconPickerAdapter;
import app.chat.model.Badge;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    private final Badge room = new Badge(7, "Lobby", "d", 3, 0, 0, 0);
    private ActivityController<FragmentActivity> screen;
    private FragmentActivity host;
    private RoomsFragment rooms;

    @Before
    public void openRoomList() {
        AppGlobals.cityRooms = new ArrayList<>();
        AppGlobals.cityRooms.add(room);
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = screen.get();
        rooms = new RoomsFragment();
        // Added without a container: its rows are never laid out, since binding a row needs hidden
        // colours (Color.parseColor of a stand-in string throws).
        host.getSupportFragmentManager().beginTransaction().add(rooms, "rooms").commitNow();
    }

    @After
    public void reset() {
        AppGlobals.cityRooms = new ArrayList<>();
        AppGlobals.currentRoom = null;
        AppGlobals.login = null;
        AppGlobals.config = null;
        UsersFragment.users = new ArrayList<>();
    }

    /** A tap on a room (RoomsFragment's listener) shows the login dialog for that room. */
    private LoginDialog openForRoom() {
        rooms.roomsAdapter.listener.onRoomClick(0);
        ShadowLooper.idleMainLooper();
        LoginDialog dialog = rooms.roomDialog;
        assertTrue(dialog.isAdded());
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    @Test
    public void enterWithTheUserListFailingGivesTheDialogBack() throws Exception {
        LoginDialog dialog = openForRoom();
        assertEquals("Lobby", ((TextView) dialog.getView().findViewById(R.id.room_name)).getText().toString());
        assertTrue(dialog.enterButton.isEnabled());
        assertEquals(View.GONE, dialog.loading.getVisibility());
        dialog.usernameInput.setText("  Sam ");
        dialog.enterButton.performClick();
        assertFalse(dialog.enterButton.isEnabled());
        assertEquals(View.VISIBLE, dialog.loading.getVisibility());
        assertEquals("Sam", AppGlobals.login.username);
        assertNull("an empty password is none", AppGlobals.login.password);

        // Both requests fail here (the API's base URL is hidden); Volley still finishes them:
        // ConfigRequestFinished flags configLoaded, ListLoadHandler starts ChatLauncher with an
        // empty list, so Sam is not in the room.
        long end = System.currentTimeMillis() + 20000;
        while (!dialog.enterButton.isEnabled() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(dialog.enterButton.isEnabled());
        assertEquals(View.GONE, dialog.loading.getVisibility());
        assertEquals(host.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(AppGlobals.currentRoom);
        assertFalse(dialog.entered);

        // A list that does hold Sam, as a served one would, while the config failed
        // (AppGlobals.config null): the dialog comes back all the same and no chat opens.
        assertTrue(dialog.configLoaded);
        dialog.enterButton.setEnabled(false);
        new ListLoadHandler(dialog).onItemsLoaded(new ArrayList<>(Arrays.asList(AppGlobalsTest.user("Sam", 0, 0))));
        end = System.currentTimeMillis() + 5000;
        while (!dialog.enterButton.isEnabled() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(dialog.enterButton.isEnabled());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(AppGlobals.currentRoom);
        assertFalse(dialog.entered);
    }

    @Test
    public void aRotationKeepsTheDialogForItsRoom() throws Exception {
        openForRoom();
        screen.recreate();
        ShadowLooper.idleMainLooper();
        LoginDialog dialog = null;
        for (androidx.fragment.app.Fragment shown : screen.get().getSupportFragmentManager().getFragments()) {
            if (shown instanceof LoginDialog) dialog = (LoginDialog) shown;
        }
        assertEquals("Lobby", ((TextView) dialog.getView().findViewById(R.id.room_name)).getText().toString());
        // Enter loads for the room as before, and the failed loads give the dialog back on the new screen.
        dialog.usernameInput.setText("Sam");
        dialog.enterButton.performClick();
        long end = System.currentTimeMillis() + 20000;
        while (!dialog.enterButton.isEnabled() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(dialog.enterButton.isEnabled());
        assertEquals(host.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedLoginsControlReadsThemFromTheDatabase() {
        LoginDialog dialog = openForRoom();
        // The saved logins' table is made by ChatDatabase.onCreate, whose SQL is hidden.
        SQLiteException stop = assertThrows(SQLiteException.class, dialog.savedLoginsButton::performClick);
        String trace = Arrays.toString(stop.getStackTrace());
        assertTrue(trace, trace.contains("ChatDatabase.onCreate") && trace.contains("ChatDatabase.loadLogins"));
    }

    @Test
    public void tapOnIconPicksFromThePicker() {
        LoginDialog dialog = openForRoom();
        dialog.iconView.performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView();
        IconPickerAdapter icons = (IconPickerAdapter) grid.getAdapter();
        assertEquals(45, icons.getCount());
        assertEquals("the first icon until one is picked", icons.icons.get(0), dialog.selectedIcon);
        // A fresh cell needs the hidden name of the inflater service, so a recycled cell is bound.
        View recycled = LayoutInflater.from(host).inflate(R.layout.icon_item, grid, false);
        icons.getView(3, recycled, grid).findViewById(R.id.icon).performClick();
        assertEquals(icons.icons.get(3), dialog.selectedIcon);
        assertFalse(popup.isShowing());
    }

    @Test
    public void shortNameIsRefused() {
        LoginDialog dialog = openForRoom();
        dialog.usernameInput.setText(" a ");
        dialog.enterButton.performClick();
        assertEquals(host.getString(R.string.username_is_short), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.enterButton.isEnabled());
        assertNull(AppGlobals.login);
    }
}
