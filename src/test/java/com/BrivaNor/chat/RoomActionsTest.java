package com.BrivaNor.chat;

import static app.strings.StringDecryptor.decrypt;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.AdminMenuListener;
import app.chat.AppGlobals;
import app.chat.ProfileClickListener;
import app.chat.UsersAdapterListener;
import app.chat.UsersFragment;
import app.chat.model.Permissions;
import app.chat.model.Server;
import com.BrivaNor.chat.socket.SocketService;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the room's controls send: a message from the send button, a moderator's kick and ban from the admin menu. */
@RunWith(RobolectricTestRunner.class)
public class RoomActionsTest {
    private final ChatActivityTest room = new ChatActivityTest();
    private LocalChatServer server;
    private ChatActivity activity;

    /** The room is open and connected. */
    @Before
    public void setUp() throws Exception {
        room.enterRoom();
        activity = ChatActivityTest.open(null);
        // The login it sends on connecting (SocketConnectListener) stops at a hidden value (DeviceId's URI).
        SocketService.connectionStateListener = null;
        server = new LocalChatServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        room.leaveRoom();
    }

    @Test
    public void theSendButtonSendsTheBoxAsAPublicLine() throws Exception {
        activity.messageBox.setText("   "); // a blank box sends nothing
        activity.sendButton.performClick();
        ChatActivityTest.send(activity, "hello");

        // The room's name, the text colour, the text (after its hidden lead), status, level, extraInfo (no source
        // sets it), the session id.
        String line = decrypt(-2438449158194706955L) + "me" + decrypt(-2438449321403464203L)
                + decrypt(-2438449360058169867L) + decrypt(-2438444047183624715L) + "hello"
                + decrypt(-2438449398712875531L) + decrypt(-2438449437367581195L) + 0 + decrypt(-2438449476022286859L)
                + AppGlobals.currentUser.extraInfo + decrypt(-2438449514676992523L) + 7 + decrypt(-2438449587691436555L);
        assertEquals(line, server.received(line.length()));
    }

    @Test
    public void theAdminMenusKickSendsItsLine() throws Exception {
        AppGlobals.currentUser.level = 5;
        AppGlobals.currentUser.permissions = new Permissions("111111111111111");
        Server amy = new Server("amy", "", "2.1", "/amy", "", "", 0, "", "", 0, "0", "2", "000000000000000", "0", "0",
                "", "0", "0", "0", "0", "0", "", "", "", "", 0, 0L, 0);

        // A tap on amy's row in the users list opens the row's popup (UserListClickListener), whose admin-menu button
        // has this listener; the row is never drawn here (its name's colour, by rank, is hidden).
        UsersFragment users = activity.usersFragment;
        users.popup = new PopupWindow(activity); // the row's popup, which the admin menu closes
        View row = users.adapter.onCreateViewHolder(users.usersContainer, 0).itemView;
        new AdminMenuListener((UsersAdapterListener) users.adapter.listener, amy, row).onClick(row);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.kick_out).performClick();
        assertFalse(menu.isShowing());

        String line = decrypt(-2438525587137739275L) + decrypt(-2438525694511921675L) + "amy"
                + decrypt(-2438525733166627339L) + "/amy" + decrypt(-2438525771821333003L) + "2.1"
                + decrypt(-2438525810476038667L) + 7 + decrypt(-2438525849130744331L) + "me"
                + decrypt(-2438525887785449995L) + decrypt(-2438525926440155659L);
        assertEquals(line, server.received(line.length()));

        // A rank 5 may not kick a rank 4: the menu has no kick.
        amy.level = 4;
        new AdminMenuListener((UsersAdapterListener) users.adapter.listener, amy, row).onClick(row);
        View kick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.kick_out);
        assertEquals(View.GONE, kick.getVisibility());
    }

    @Test
    public void theAdminMenusMonthBanSendsThirtyDays() throws Exception {
        AppGlobals.currentUser.level = 5;
        AppGlobals.currentUser.permissions = new Permissions("111111111111111");
        Server amy = ChatActivityTest.user("amy");
        adminMenu(amy).getContentView().findViewById(R.id.ban).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.month).performClick();

        // UserActionListener's line: the user, the duration in seconds, the user's ipAddress and cert.
        String line = decrypt(-2438527537052891659L) + decrypt(-2438527635837139467L) + "amy"
                + decrypt(-2438527674491845131L) + amy.duration + decrypt(-2438527713146550795L) + amy.version
                + decrypt(-2438527751801256459L) + 7 + decrypt(-2438527790455962123L) + "me"
                + decrypt(-2438527829110667787L) + AppGlobals.currentUser.path + decrypt(-2438527867765373451L)
                + (30 * 24 * 3600) + decrypt(-2438527906420079115L) + amy.ipAddress + decrypt(-2438527945074784779L)
                + amy.cert + decrypt(-2438527983729490443L);
        assertEquals(line, server.received(line.length()));
    }

    @Test
    public void theAdminMenusUserInfoForAUserNoLongerListedClosesItsLoadingDialog() throws Exception {
        AppGlobals.currentUser.level = 5;
        AppGlobals.currentUser.permissions = new Permissions("111111111111111");
        adminMenu(ChatActivityTest.user("amy")).getContentView().findViewById(R.id.user_info).performClick();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // The room's user list comes back without amy (the request fails here: its base URL is hidden).
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(loading.isShowing());
        assertEquals(activity.getString(R.string.this_user_left_the_room), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUsersPopupsProfileButtonWithAFailedLoadOpensNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The row's popup (UserListClickListener) gives its view-profile button this listener.
        UsersFragment users = activity.usersFragment;
        users.popup = new PopupWindow(activity);
        new ProfileClickListener((UsersAdapterListener) users.adapter.listener, ChatActivityTest.user("amy")).onClick(null);
        android.app.Dialog loading = ShadowDialog.getLatestDialog();

        // The profile's URL is hidden, so its load fails and hands on no profile.
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(loading.isShowing());
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(ChatActivity.roomLeft);
    }

    /** A tap on the user's row opens the row's popup, whose admin-menu button opens this menu (see the kick test). */
    private PopupWindow adminMenu(Server user) {
        UsersFragment users = activity.usersFragment;
        users.popup = new PopupWindow(activity);
        View row = users.adapter.onCreateViewHolder(users.usersContainer, 0).itemView;
        new AdminMenuListener((UsersAdapterListener) users.adapter.listener, user, row).onClick(row);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
