package com.BrivaNor.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import app.chat.*;
import app.chat.command.ChatCommandHandler;
import app.chat.model.*;
import app.strings.StringDecryptor;
import com.BrivaNor.chat.socket.SocketService;
import java.util.ArrayList;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The chat room screen opens for its room, a server line reaches its message list, a failed connection shows. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    static final List<ActivityController<ChatActivity>> opened = new ArrayList<>();

    /** What MainActivity, LoginDialog, ConfigLoader and ChatLauncher leave before the screen opens. */
    @Before
    public void enterRoom() {
        MainActivity.appResources = app.getResources();
        AppGlobals.currentRoom = new Badge(7, "Lobby", "", 0, 0, 0, 0);
        AppGlobals.currentUser = new Server("me", "", "", "", "", "", 0, "", "", 0, "0", "0", "000000000000000", "0",
                "0", "", "0", "0", "0", "0", "0", "", "", "", "", 0, 0L, 0);
        // Speaking mode 2; speaking times by role (visitor, member, admin, super admin, master).
        AppGlobals.config = new Config("t", "a", "1", "", 0, 0, "", "", 0, 0, 0, 0, "", 2, "", 20, 30, 40, 50, 60, 0, 0, 0, "", "", 0, 0, 0);
        AppGlobals.chatSettings = new ChatSettings(false, false, false, false, false, false, false, false, "", "", 0,
                false, false, "", "", "", "");
        SocketService.maxRetries = 0;
    }

    @After
    public void leaveRoom() {
        for (ActivityController<ChatActivity> screen : opened) screen.destroy(); // clears ChatCommandHandler's listeners
        opened.clear();
        SocketService.SocketClientThread.closeSocket();
        SocketService.clientThread = null;
        SocketService.instance = null;
        SocketService.socketListener = null;
        SocketService.connectionStateListener = null;
        SocketService.maxRetries = 5;
        ChatActivity.speakerCountdown = null;
        CountdownThread.ready = true;
        UsersFragment.users.clear();
        ChatFragment.visibleMessages.clear();
        ChatFragment.bufferedMessages.clear();
        AppGlobals.connected = false;
        AppGlobals.currentRoom = null;
        AppGlobals.currentUser = null;
        AppGlobals.config = null;
        AppGlobals.chatSettings = null;
        MainActivity.appResources = null;
    }

    static ChatActivity open(Intent intent) {
        opened.add(Robolectric.buildActivity(ChatActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** The branch's prefix, then open tag + value + close tag for each pair ("0" past the values given). */
    static String line(long prefix, long[] tags, String... values) {
        StringBuilder sb = new StringBuilder(StringDecryptor.decrypt(prefix));
        for (int i = 0; i < tags.length; i += 2) {
            sb.append(StringDecryptor.decrypt(tags[i])).append(i / 2 < values.length ? values[i / 2] : "0")
                    .append(StringDecryptor.decrypt(tags[i + 1]));
        }
        return sb.toString();
    }

    @Test
    public void opensForItsRoomWithItsHandlersAndStartsTheConnection() throws Exception {
        ChatActivity activity = open(null);

        // Its fragments are the ViewPager's pages: the users (0.8 of the width), then the chat in front.
        assertTrue(activity.chatFragment.isAdded() && activity.usersFragment.isAdded());
        assertEquals(0.8f, activity.pager.getAdapter().getPageWidth(0), 0f);
        assertSame(activity.chatFragment, ((app.chat.adapter.TabPagerAdapter) activity.pager.getAdapter()).getItem(activity.pager.getCurrentItem()));
        // The types ChatCommandHandler casts its listeners to.
        assertTrue(ChatCommandHandler.messageSink instanceof ChatMessageListener);
        assertTrue(ChatCommandHandler.roomEventListener instanceof ChatActivity.RoomEventHandler);
        assertTrue(ChatCommandHandler.kickListener instanceof ChatActivity.KickHandler);
        assertTrue(SocketService.socketListener instanceof SocketStatusListener);
        assertEquals(SocketService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(AppGlobals.connected);

        // Brought back to the front (singleTop, as RestartAppReceiver does): its handlers, and the speaker they hold, stay.
        Object roomEvents = ChatCommandHandler.roomEventListener;
        opened.get(0).newIntent(new Intent(app, ChatActivity.class));
        assertSame(roomEvents, ChatCommandHandler.roomEventListener);
        // The room account's password screen, room management and the user's own profile open from here.
        activity.findViewById(R.id.change_password).performClick();
        assertEquals(ChangePassActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.room_management).performClick();
        assertEquals(com.BrivaNor.chat.RoomManage.RoomManagementActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The profile loader fails at once (its base URL is hidden) and hands on a null profile, as for another user's:
        // EditProfileActivity, which shows the profile, does not open on it.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        activity.findViewById(R.id.edit_profile).performClick();
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(app.getString(R.string.error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // MainActivity's extra says the connection is already up: no second start.
        open(new Intent(app, ChatActivity.class).putExtra(StringDecryptor.decrypt(-2438474021760383499L), true));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aSupportLineReachesTheMessageList() {
        ChatActivity activity = open(null);

        new ChatCommandHandler(activity, StringDecryptor.decrypt(-2438501548205783563L) + "hello");
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.technical_support), ChatFragment.visibleMessages.get(0).sender);
        TextView shown = activity.chatFragment.messagesList.getChildAt(0).findViewById(R.id.msg);
        assertTrue(shown.getText().toString().endsWith("hello"));
    }

    @Test
    public void aGrantedMicGoesOnAndSendsNoLeaveLine() throws Exception {
        AppGlobals.config.speakingMode = 0; // anyone may speak
        ChatActivity activity = open(null);
        LocalChatServer server = new LocalChatServer();
        try {
            // The mic toggle was pressed without the permission; SpeakToggleListener asked for it (request 3).
            activity.micToggle.setChecked(true);
            shadowOf(app).grantPermissions(StringDecryptor.decrypt(-2438446078703155723L));
            activity.onRequestPermissionsResult(3, new String[]{"mic"}, new int[]{PackageManager.PERMISSION_GRANTED});

            assertTrue(activity.micToggle.isChecked() && activity.micActive);
            assertEquals("", server.received(0));
        } finally {
            server.close();
        }
    }

    @Test
    public void aBlockLineChangesTheUsersFlags() {
        ChatActivity activity = open(null);
        Server amy = user("amy");
        UsersFragment.users.add(amy);

        // BlockUserDialog's flags come back in its order: public, private, talk, camera.
        new ChatCommandHandler(activity, line(-2438507316346862091L, new long[]{-2438507410836142603L,
                -2438507449490848267L, -2438507488145553931L, -2438507526800259595L, -2438507565454965259L,
                -2438507604109670923L, -2438507642764376587L, -2438507681419082251L, -2438507720073787915L,
                -2438507758728493579L, -2438507797383199243L, -2438507836037904907L, -2438507874692610571L,
                -2438507913347316235L}, "mod", "amy", "60", "1", "0", "1", "0"));

        assertEquals(1, amy.publicBlocked);
        assertEquals(0, amy.privateBlocked);
        assertEquals(1, amy.talkBlocked);
        assertEquals(0, amy.cameraBlocked);
    }

    /** The send button; SendMessageListener stops after the send, at the hidden input method service's name. */
    static void send(ChatActivity activity, String text) {
        activity.messageBox.setText(text);
        try {
            activity.sendButton.performClick();
            fail();
        } catch (NullPointerException hiddenInputMethodService) {
        }
    }

    static Server user(String name) {
        return new Server(name, "", "", "", "", "", 0, "", "", 0, "0", "0", "000000000000000", "0",
                "0", "", "0", "0", "0", "0", "0", "", "", "", "", 0, 0L, 0);
    }

    @Test
    public void aPrivateChatOpensFromTheUsersPopupSendsPrivatelyAndGoesBack() throws Exception {
        AppGlobals.config.privateChatMode = 0; // private chat open to everyone
        ChatActivity activity = open(null);
        UsersFragment.users.add(user("amy"));
        activity.usersFragment.popup = new android.widget.PopupWindow(activity);
        SocketService.connectionStateListener = null; // its login line stops at DeviceId's hidden provider
        LocalChatServer server = new LocalChatServer();
        try {
            // The users popup's private chat button.
            new PrivateChatClickListener(new UsersAdapterListener(activity.usersFragment), UsersFragment.users.get(0), 0)
                    .onClick(null);
            assertEquals("amy", AppGlobals.privateChats.get(0).server.name);
            assertEquals(1, activity.privateChatAdapter.getItemCount());
            send(activity, "hi");
            String sent = server.received(1);
            assertTrue(sent.startsWith(StringDecryptor.decrypt(-2438448651388566027L)) && sent.contains("amy"));

            // The private chats toggle leads back to the room's public chat.
            activity.findViewById(R.id.private_chats_toggle).performClick();
            assertFalse(activity.privateChatOpen);
            send(activity, "hi");
            assertTrue(server.received(1).startsWith(StringDecryptor.decrypt(-2438449158194706955L)));
        } finally {
            server.close();
            AppGlobals.privateChats.clear();
        }
    }

    @Test
    public void aPrivateMessageInTheBackgroundIsCountedAndNotified() {
        ChatActivity activity = open(null);
        UsersFragment.users.add(user("amy"));
        opened.get(0).pause();

        // As ChatCommandHandler's private branch hands it on (that branch itself stops at hidden SQL).
        ChatCommandHandler.hostMessageSink.onMessage(new Message("amy", "me", "psst", "", 0, 0, "", 0, 0, 1));
        ShadowLooper.idleMainLooper();

        try {
            assertEquals("psst", AppGlobals.getPrivateMessages("amy").get(0).body);
            assertEquals(1, AppGlobals.totalUnread());
            assertTrue(activity.privateMessagesToggle.getText().toString().endsWith("1"));
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals("amy", shadowOf(manager).getNotification(2).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertTrue(ChatActivity.notificationShown);
        } finally {
            AppGlobals.privateChats.clear();
            ChatActivity.notificationShown = false;
        }
    }

    @Test
    public void aTextLineOpensTheCopyDialog() {
        ChatActivity activity = open(null);

        new ChatCommandHandler(activity, line(-2438501372112124427L, new long[]{-2438501470896372235L, -2438501509551077899L}, "hello"));
        ShadowLooper.idleMainLooper();

        CopyMessageDialog dialog = null;
        for (androidx.fragment.app.Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown instanceof CopyMessageDialog) dialog = (CopyMessageDialog) shown;
        }
        assertEquals("hello", dialog.message);
    }

    @Test
    public void aLostConnectionShowsTheReconnectingBarUntilLoggedInAgain() {
        ChatActivity activity = open(null);

        // As the client thread does when an open connection ends.
        SocketService.connectionStateListener.onDisconnected();
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.VISIBLE, activity.reconnectingLayout.getVisibility());

        ChatCommandHandler.handleSocketCommand(StringDecryptor.decrypt(-2438499516686252555L));
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.GONE, activity.reconnectingLayout.getVisibility());
    }

    @Test
    public void theCameraToggleAsksForTheCameraThenShowsAndHidesThePreview() {
        ChatActivity activity = open(null);

        activity.cameraToggle.performClick();
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, activity.cameraContainer.getChildCount());

        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(4, new String[]{android.Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.cameraContainer.getChildAt(0) instanceof CameraPreview);

        // The screen goes to the background and comes back: the preview's surface is destroyed, then created again.
        CameraPreview preview = (CameraPreview) activity.cameraContainer.getChildAt(0);
        preview.surfaceDestroyed(preview.holder);
        preview.surfaceCreated(preview.holder);
        assertTrue(shadowOf(preview.camera).isPreviewing());

        activity.cameraToggle.performClick();
        assertEquals(0, activity.cameraContainer.getChildCount());
    }

    @Test
    public void aRotationKeepsWhatArrivedWhileThePauseAndTheOpenDialogs() {
        ChatActivity activity = open(null);
        new ChatCommandHandler(activity, StringDecryptor.decrypt(-2438501548205783563L) + "before");
        ShadowLooper.idleMainLooper();
        // A tap on the message opens its popup, whose pause button stops the list.
        activity.chatFragment.messagesList.getChildAt(0).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pause_text).performClick();
        new ChatCommandHandler(activity, StringDecryptor.decrypt(-2438501548205783563L) + "while paused");
        ShadowLooper.idleMainLooper();
        assertEquals(1, ChatFragment.visibleMessages.size());

        // A support line opens its message dialog; the admin menu's warning button (on amy's row) opens the warning dialog.
        new ChatCommandHandler(activity, StringDecryptor.decrypt(-2438501775839050251L) + "hello");
        AppGlobals.currentUser.level = 5;
        UsersFragment users = activity.usersFragment;
        users.popup = new android.widget.PopupWindow(activity); // the row's popup, which the admin menu closes
        android.view.View row = users.adapter.onCreateViewHolder(users.usersContainer, 0).itemView;
        new AdminMenuListener((UsersAdapterListener) users.adapter.listener, user("amy"), row).onClick(row);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.send_warning).performClick();
        // Its block button (on amy's row, amy in the room's list) opens the block dialog.
        UsersFragment.users.add(user("amy"));
        UsersAdapterListener rows = (UsersAdapterListener) users.adapter.listener;
        new AdminMenuListener(rows, UsersFragment.users.get(0), row).onClick(row);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.block).performClick();
        // The message popup's general message button opens the send-message dialog.
        activity.chatFragment.messagesList.getChildAt(0).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.general_message).performClick();
        // The users popup's private chat button, with private chats off, shows an alert; its ban button asks to confirm.
        AppGlobals.config.privateChatMode = 3;
        new PrivateChatClickListener(rows, UsersFragment.users.get(0), 0).onClick(null);
        new BanUserClickListener(rows, UsersFragment.users.get(0)).onClick(null);
        ShadowLooper.idleMainLooper();

        opened.get(0).recreate();
        activity = opened.get(0).get();
        ShadowLooper.idleMainLooper();

        ChatFragment chat = null;
        GeneralMessageDialog general = null;
        SendWarningDialog warning = null;
        BlockUserDialog block = null;
        SendMessageDialog sendMessage = null;
        List<ConfirmDialog> confirms = new ArrayList<>();
        for (androidx.fragment.app.Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown instanceof BlockUserDialog) block = (BlockUserDialog) shown;
            if (shown instanceof SendMessageDialog) sendMessage = (SendMessageDialog) shown;
            if (shown instanceof ConfirmDialog) confirms.add((ConfirmDialog) shown);
            if (shown instanceof ChatFragment) chat = (ChatFragment) shown;
            if (shown instanceof GeneralMessageDialog) general = (GeneralMessageDialog) shown;
            if (shown instanceof SendWarningDialog) warning = (SendWarningDialog) shown;
        }
        // The list shows what arrived while paused: the line and the support line's notice.
        assertEquals(3, chat.adapter.getItemCount());
        assertTrue(ChatFragment.visibleMessages.get(1).body.endsWith("while paused"));
        TextView message = general.getView().findViewById(R.id.message);
        assertTrue(message.getText().toString().endsWith("hello"));
        // The warning still goes to amy: its send button sends and closes it.
        assertEquals("amy", warning.recipient);
        ((TextView) warning.getView().findViewById(R.id.message)).setText("stop");
        warning.getView().findViewById(R.id.send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.sent_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(warning.isAdded());
        // The block dialog is amy's again and the send-message dialog the room's: each sends and closes.
        assertSame(UsersFragment.users.get(0), block.user);
        block.getView().findViewById(R.id.block).performClick();
        assertEquals("me", sendMessage.roomId);
        ((TextView) sendMessage.getView().findViewById(R.id.message)).setText("hi all");
        sendMessage.getView().findViewById(R.id.send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.sent_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(block.isAdded() || sendMessage.isAdded());
        // The alert shows its text again; the ban confirmation, whose answer the old screen held, is closed.
        assertEquals(1, confirms.size());
        assertEquals(app.getString(R.string.private_chat_disabled),
                ((TextView) confirms.get(0).getView().findViewById(R.id.text)).getText().toString());
    }
}
