/*
 * Runs the chat room screen and links the chat server's events to the views. onCreate binds the
 * views and adapters, puts the users and chat pages into the pager, gives each ChatCommandHandler
 * slot a handler object, and starts SocketService unless the intent extra says the connection is
 * already up. Each nested handler class holds this activity and turns a server event into calls on
 * it, mostly refreshUsers, setChatEnabled or leaveRoom, and posts view work to the UI thread.
 * Shared state lives in static fields here, in AppGlobals, and in UsersFragment.users, which the
 * handlers lock before changing it. onDestroy unregisters the receiver and nulls the listener
 * slots that registerHandlers filled.
 */
package com.BrivaNor.chat;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Iterator;

import app.chat.AppGlobals;
import app.chat.CameraPreview;
import app.chat.ChatActivityRef;
import app.chat.ChatEventRelay;
import app.chat.ChatFragment;
import app.chat.ChatMessageHandler;
import app.chat.ChatMessageListener;
import app.chat.ChatMessageSender;
import app.chat.ChatRefreshTask;
import app.chat.ConnectCallback;
import app.chat.CountdownThread;
import app.chat.EmoticonsCallback;
import app.chat.HexUtils;
import app.chat.MessageAddListener;
import app.chat.RestartAppReceiver;
import app.chat.SendMessageListener;
import app.chat.ShowDialogTask;
import app.chat.SocketConnectListener;
import app.chat.SocketStatusListener;
import app.chat.SpeakToggleListener;
import app.chat.StatusChangeListener;
import app.chat.TechnicalSupportHandler;
import app.chat.UsersFragment;
import app.chat.adapter.MessageAdapter;
import app.chat.adapter.PrivateChatAdapter;
import app.chat.adapter.TabPagerAdapter;
import app.chat.api.ItemFeedLoader;
import app.chat.api.ProfileLoader;
import app.chat.command.ChatCommandHandler;
import app.chat.model.ChatState;
import app.chat.model.Message;
import app.chat.model.ProfileData;
import app.chat.model.Server;
import app.strings.StringDecryptor;

import com.BrivaNor.chat.EmoticonsKeyboard.EmoticonsKeyboard;
import com.BrivaNor.chat.RoomManage.RoomManagementActivity;
import com.BrivaNor.chat.socket.SocketService;

/**
 * The chat room screen: the room's users (UsersFragment) and messages (ChatFragment) as the pages
 * of a ViewPager, the private chats list and the open private chat, the message box, the mic and
 * the camera preview. It registers the handlers that ChatCommandHandler hands
 * each line from the chat server to, and starts the connection (SocketService) for the room in
 * AppGlobals.currentRoom.
 */
public class ChatActivity extends AppCompatActivity {

    /**
     * Static, so the room handlers and takeSpeakingSlot all see the one running countdown.
     * startSpeakerTimer stops the old countdown before replacing it.
     */
    public static ChatCountdownThread speakerCountdown;
    /**
     * Set by leaveRoom when the user leaves through a ban, a kick or another reason.
     */
    public static boolean roomLeft;
    public static boolean audioEnabled;
    /**
     * True between onPause and onResume. receivePrivateMessage posts a notification only while
     * this is true.
     */
    public static boolean inBackground;
    /**
     * Set after a private-message notification is posted. While it stays set, later messages post
     * no further notification.
     */
    public static boolean notificationShown;
    /** One toggle opens and closes the private chats list; both names stand for it. */
    public static CompoundButton privateMessagesToggle;
    public static CompoundButton privateChatSwitch;

    public EditText messageBox;
    public View sendButton;
    public View emojiToggle;
    public CompoundButton micToggle;
    public View micContainer;
    public View reconnectingLayout;
    public TextView speakerName;
    public TextView speakerTime;
    public FrameLayout emojiContainer;
    public EmoticonsKeyboard emoticonsKeyboard;
    public RecyclerView privateChatList;
    public PrivateChatAdapter privateChatAdapter;
    /** The open private chat's messages (AppGlobals.getPrivateMessages), shown over the pages. */
    public RecyclerView privateMessagesList;
    public MessageAdapter privateMessagesAdapter;
    public ViewPager pager;
    public CompoundButton cameraToggle;
    public FrameLayout cameraContainer;
    public ChatFragment chatFragment;
    public UsersFragment usersFragment;
    /**
     * Together with currentPrivateUser, decides whether an incoming private message is shown at
     * once or counted as unread.
     */
    public boolean privateChatOpen;
    /**
     * The user whose private chat is open; it only means something while privateChatOpen is true.
     */
    public Server currentPrivateUser;
    public SoundPool soundPool;
    public int mentionSoundId;
    /**
     * Whether this user holds the mic. takeSpeakingSlot and requestMicrophone set it, and
     * restoreRoomState copies it onto micToggle.
     */
    public boolean micActive;
    /**
     * Kept in a field so onDestroy can unregister the same receiver object that onCreate
     * registered.
     */
    public RestartAppReceiver restartReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        reconnectingLayout = findViewById(R.id.reconnecting_layout);
        micContainer = findViewById(R.id.mic_container);
        micToggle = findViewById(R.id.mic_toggle);
        speakerName = findViewById(R.id.speaker_name);
        speakerTime = findViewById(R.id.speaker_time);
        privateMessagesToggle = findViewById(R.id.private_chats_toggle);
        privateChatSwitch = privateMessagesToggle;
        privateChatList = findViewById(R.id.private_chat_list);
        emojiContainer = findViewById(R.id.emoji_container);
        messageBox = findViewById(R.id.message_box);
        sendButton = findViewById(R.id.send_button);
        emojiToggle = findViewById(R.id.emoji_toggle);
        privateMessagesList = findViewById(R.id.private_messages);
        pager = findViewById(R.id.chat_pager);
        cameraToggle = findViewById(R.id.camera_toggle);
        cameraContainer = findViewById(R.id.camera_container);

        // The rows come from AppGlobals.privateChats, and a tap on a row reaches
        // PrivateChatHandler.
        privateChatAdapter = new PrivateChatAdapter(this);
        privateChatAdapter.setChats(AppGlobals.privateChats);
        privateChatAdapter.listener = new PrivateChatHandler(this);
        privateChatList.setLayoutManager(new LinearLayoutManager(this));
        privateChatList.setAdapter(privateChatAdapter);
        // Starts with an empty list; showPrivateChat swaps in the chosen user's messages.
        privateMessagesAdapter = new MessageAdapter(this, new ArrayList<Message>());
        privateMessagesList.setLayoutManager(new LinearLayoutManager(this));
        privateMessagesList.setAdapter(privateMessagesAdapter);
        // The private chats list opens over the room's public chat, so an open private chat closes;
        // a row of the list opens its chat and closes the list again (PrivateChatAdapter).
        privateMessagesToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Unchecking only hides the list and leaves an open private chat as it was; only
                // checking closes it.
                privateChatList.setVisibility(checked ? View.VISIBLE : View.GONE);
                if (checked) {
                    closePrivateChat();
                }
            }
        });
        sendButton.setOnClickListener(new SendMessageListener(this));
        micToggle.setOnClickListener(new SpeakToggleListener(this));
        // The room account's password is changed here; the server's answer comes back through
        // ChatCommandHandler.modeListener (PasswordResultToast).
        findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatActivity.this, ChangePassActivity.class));
            }
        });
        findViewById(R.id.room_management).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatActivity.this, RoomManagementActivity.class));
            }
        });
        findViewById(R.id.edit_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOwnProfile();
            }
        });
        // By the time the click listener runs, the click has already flipped the toggle, so
        // toggleCamera reads the new state.
        cameraToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCamera();
            }
        });
        emojiToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmoticons();
            }
        });

        chatFragment = new ChatFragment();
        usersFragment = new UsersFragment();
        // Page 0, the users, takes 0.8 of the width (TabPagerAdapter); the chat opens in front.
        ArrayList<Fragment> pages = new ArrayList<>();
        // setCurrentItem(1) below depends on this order: index 0 is the users page and index 1 is
        // the chat.
        pages.add(usersFragment);
        pages.add(chatFragment);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // page is held at STARTED.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, pages));
        pager.setCurrentItem(1);

        // The handlers are set before SocketService is started below, so server lines that arrive
        // after connecting find their slots filled.
        registerHandlers();
        restartReceiver = new RestartAppReceiver(this);
        // The same action key is used for the broadcast in showPrivateNotification, so tapping
        // that notification reaches restartReceiver.
        registerReceiver(restartReceiver, new IntentFilter(StringDecryptor.decrypt(-2438442217527556619L)));
        // MainActivity passes this extra when the connection is already up; otherwise it starts here.
        if (!getIntent().getBooleanExtra(StringDecryptor.decrypt(-2438474021760383499L), false)) {
            startService(new Intent(this, SocketService.class));
        }
        // Set whether or not the service was started here, because the extra tells that the
        // connection is already up.
        AppGlobals.connected = true;
    }

    /** Hands every ChatCommandHandler listener an object of the type its callers cast it to. */
    public void registerHandlers() {
        // Every slot is a static field on ChatCommandHandler, so only the activity that registered
        // most recently receives events.
        ChatCommandHandler.messageSink = new ChatMessageListener(this);
        ChatCommandHandler.hostMessageSink = new PrivateMessageHandler(this);
        ChatCommandHandler.modeListener = new StatusChangeListener(this);
        ChatCommandHandler.notifyListener = new TechnicalSupportHandler(this);
        ChatCommandHandler.adminListener = new ChatMessageSender(this);
        ChatCommandHandler.statusListener = new ChatMessageHandler(this);
        ChatCommandHandler.memberListener = new MessageAddListener(this);
        ChatCommandHandler.messageUpdateListener = new ChatEventRelay(this);
        // One RoomEventHandler fills six slots, so all of those events share its speaker field.
        RoomEventHandler roomEvents = new RoomEventHandler(this);
        ChatCommandHandler.roomEventListener = roomEvents;
        ChatCommandHandler.roomListener = roomEvents;
        ChatCommandHandler.roomMemberListener = roomEvents;
        ChatCommandHandler.micListener = roomEvents;
        ChatCommandHandler.micListenerAlt = roomEvents;
        ChatCommandHandler.muteListener = roomEvents;
        ChatCommandHandler.textListener = new TextHandler(this);
        ChatCommandHandler.chatTransitionListener = new TransitionHandler(this);
        ChatCommandHandler.profileListener = new ProfileHandler(this);
        ChatCommandHandler.banListener = new BanHandler(this);
        ChatCommandHandler.kickListener = new KickHandler(this);
        ChatCommandHandler.roomSettingsListener = new RoomSettingsHandler(this);
        ChatCommandHandler.clearTextListener = new ClearTextHandler(this);
        ChatCommandHandler.deleteListener = new DeleteHandler(this);
        ChatCommandHandler.fragmentListener = new FragmentHandler(this);
        // String.valueOf turns a null intent action into the text "null" instead of passing null.
        ChatCommandHandler.serviceActions = new ConnectCallback(new SocketConnection(this),
                String.valueOf(getIntent().getAction()), 0);
        // The object is not kept: its constructor installs the SocketService listeners, and that
        // side effect is all that is needed.
        new ConnectionHandler(this);
    }

    public void toggleEmoticons() {
        // The keyboard is built on first use, added to the container once, and after that only
        // shown or hidden.
        if (emoticonsKeyboard == null) {
            emoticonsKeyboard = new EmoticonsKeyboard(this, null);
            emoticonsKeyboard.setOnDeleteListener(new EmoticonsCallback(this));
            emoticonsKeyboard.setOnEmoticonClickListener(new ChatActivityRef(this));
            emojiContainer.addView(emoticonsKeyboard);
        }
        // Only VISIBLE counts as shown, so a container that is INVISIBLE or GONE becomes VISIBLE.
        emojiContainer.setVisibility(emojiContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Opens the private chat with user, and makes its group (a row of the private chats list) when absent. */
    public void showPrivateChat(Server user) {
        // The user's name is the key into the private chats, so a second user with the same name
        // reuses the first group.
        if (!AppGlobals.hasPrivateChat(user.name)) {
            AppGlobals.privateChats.add(new ChatState(user));
            privateChatAdapter.notifyDataSetChanged();
        }
        privateChatOpen = true;
        currentPrivateUser = user;
        messageBox.setHint(user.name);
        privateMessagesAdapter.setMessages(AppGlobals.getPrivateMessages(user.name));
        privateMessagesList.setVisibility(View.VISIBLE);
        // Recomputed after opening, so the toggle's count matches AppGlobals.totalUnread().
        showUnreadTotal();
    }

    /** Back to the room's public chat. */
    public void closePrivateChat() {
        privateChatOpen = false;
        // Restores the default hint that showPrivateChat replaced with the user's name.
        // currentPrivateUser is left as it was.
        messageBox.setHint(R.string.type_message);
        privateMessagesList.setVisibility(View.GONE);
    }

    /** The private chats toggle shows how many private messages are unread. */
    public void showUnreadTotal() {
        int total = AppGlobals.totalUnread();
        // For example, with 3 unread the label is the chat_private text, a space and "3". With 0
        // unread the label has no number.
        String label = total > 0 ? getString(R.string.chat_private) + " " + total : getString(R.string.chat_private);
        // The cast requires the private_chats_toggle view to be a ToggleButton.
        ToggleButton toggle = (ToggleButton) privateMessagesToggle;
        // The on and off texts are set too, because a ToggleButton replaces its text with one of
        // them each time its checked state changes.
        toggle.setTextOn(label);
        toggle.setTextOff(label);
        toggle.setText(label);
    }

    /**
     * A private message goes into its user's group. Unless that chat is open it counts as unread,
     * marks the row, and, while this screen is in the background, posts notification 2.
     */
    public void receivePrivateMessage(Message message) {
        // A message this user sent comes back with the other user as its recipient.
        String name = message.sender.equals(AppGlobals.currentUser.name) ? message.recipient : message.sender;
        if (!AppGlobals.hasPrivateChat(name)) {
            // A message whose name has no group yet and is not in the users list is dropped before
            // it is stored.
            Server user = AppGlobals.findUserByName(name);
            if (user == null) {
                return;
            }
            AppGlobals.privateChats.add(new ChatState(user));
        }
        AppGlobals.addPrivateMessage(message, name);
        // The message belongs to the open chat, so it is shown at once and not counted as unread.
        if (privateChatOpen && currentPrivateUser.name.equals(name)) {
            privateMessagesAdapter.notifyDataSetChanged();
            // getItemCount() - 1 is the index of the message just added; for example, with 5 items
            // the list scrolls to 4.
            privateMessagesList.scrollToPosition(privateMessagesAdapter.getItemCount() - 1);
        } else {
            AppGlobals.incrementPrivateUnread(name);
            AppGlobals.setGroupStatus(name);
            showUnreadTotal();
            // The notification is only posted while the screen is paused, and at most once until
            // notificationShown is cleared elsewhere.
            if (inBackground && !notificationShown) {
                showPrivateNotification(message);
            }
        }
        privateChatAdapter.notifyDataSetChanged();
    }

    /** Notification 2; a tap sends the broadcast RestartAppReceiver is registered for, which cancels it. */
    public void showPrivateNotification(Message message) {
        // setPackage keeps the broadcast inside this app, and its action matches the filter
        // registered in onCreate.
        Intent restart = new Intent(StringDecryptor.decrypt(-2438442217527556619L)).setPackage(getPackageName());
        // With request code 2 and FLAG_UPDATE_CURRENT, each call reuses and updates the same
        // PendingIntent. FLAG_IMMUTABLE is added only from Android M on, where that flag exists.
        PendingIntent tap = PendingIntent.getBroadcast(this, 2, restart,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, StringDecryptor.decrypt(-2438476319567886859L))
                .setSmallIcon(R.drawable.brivanor)
                .setContentTitle(message.sender)
                .setContentText(HexUtils.fromHtml(message.body))
                .setContentIntent(tap);
        // Every call uses id 2, so a new notification replaces the earlier one instead of adding
        // another.
        NotificationManagerCompat.from(this).notify(2, builder.build());
        notificationShown = true;
    }

    /** Loads the user's own profile, as ProfileClickListener loads another's, and opens EditProfileActivity. */
    public void openOwnProfile() {
        new ProfileLoader(this, AppGlobals.currentUser.name, false, new ProfileLoader.ProfileCallback() {
            @Override
            public void onProfileLoaded(ProfileData profile) {
                // A failed load hands on no profile: the screen stays.
                if (profile == null) {
                    Toast.makeText(ChatActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored in AppGlobals before EditProfileActivity starts, so that screen can read
                // it.
                AppGlobals.ownProfile = profile;
                startActivity(new Intent(ChatActivity.this, EditProfileActivity.class));
            }
        });
    }

    /** Shows the camera preview, asking for the camera first (request 4), or hides it again. */
    public void toggleCamera() {
        // The click has already flipped the toggle, so unchecked means the user is turning the
        // camera off.
        if (!cameraToggle.isChecked()) {
            cameraContainer.removeAllViews();
            cameraContainer.setVisibility(View.GONE);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The toggle goes back off until permission is granted. onRequestPermissionsResult
            // checks it again and calls this method for request 4.
            cameraToggle.setChecked(false);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
        } else {
            // Each call adds a new CameraPreview. The off branch removes all views, so previews do
            // not pile up.
            cameraContainer.addView(new CameraPreview(this));
            cameraContainer.setVisibility(View.VISIBLE);
        }
    }

    public void openPrivateChat(Server user) {
        showPrivateChat(user);
    }

    /** Brings this screen back to the front the way RestartAppReceiver does. */
    public void restartChatActivity() {
        Intent intent = new Intent(this, ChatActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a running instance is reused and receives onNewIntent
        // instead of being recreated, and any activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Counts down the speaking time of the speaker in name, shown in the speaker views. seconds is
     * the speaking time of the speaker's role (AppGlobals.speakingTimeFor); config.speakingMode is the
     * room's speaking mode (0 to 3), not a time.
     */
    public void startSpeakerTimer(String name, int seconds) {
        // Only one countdown runs at a time: the old thread is told to stop before the new one
        // replaces the static field.
        if (speakerCountdown != null) {
            speakerCountdown.stopCountdown();
        }
        speakerCountdown = new ChatCountdownThread(this, name, seconds);
        speakerCountdown.start();
    }

    public void takeSpeakingSlot() {
        // The mic is this user's only when the running countdown is for their own name. With no
        // countdown the result is false.
        micActive = speakerCountdown != null && speakerCountdown.username.equals(AppGlobals.currentUser.name);
        micContainer.setSelected(micActive);
    }

    /** The speaking mode allows the user to speak: the mic turns on for them. */
    public void requestMicrophone() {
        micActive = true;
        micContainer.setSelected(true);
    }

    public void restoreRoomState() {
        privateChatAdapter.notifyDataSetChanged();
        // setChecked does not call click listeners, so restoring the state does not run
        // SpeakToggleListener again.
        micToggle.setChecked(micActive);
    }

    public void refreshUsers() {
        // Handlers call this from outside the UI thread, so the adapter work is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment's adapter is null until its view exists, and the refresh is skipped
                // until then.
                if (usersFragment.adapter != null) {
                    usersFragment.refreshAdapter();
                }
            }
        });
    }

    public void setChatEnabled(final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three controls follow one flag, so while writing is closed neither typing,
                // emoticons nor sending is possible.
                messageBox.setEnabled(enabled);
                emojiToggle.setEnabled(enabled);
                sendButton.setEnabled(enabled);
            }
        });
    }

    public void showText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so the toast still shows after this activity
                // finishes, as it does in leaveRoom right after this call.
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Leaves the room: the connection closes and the screen finishes. */
    public void leaveRoom(String reason) {
        showText(reason);
        // roomLeft and AppGlobals.connected are updated before the service is stopped and the
        // screen finishes.
        roomLeft = true;
        AppGlobals.connected = false;
        stopService(new Intent(this, SocketService.class));
        finish();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is also used as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /** The join is announced; the own entry of the user list takes the state the server was sent. */
    public static void sendStateChange(ChatActivity activity, String user, int requestId, int room) {
        activity.micActive = false;
        activity.refreshUsers();
    }

    /** Loads the room's user list again, as after the login. */
    public static void requestUserList(final ChatActivity activity) {
        new ItemFeedLoader(activity.getApplicationContext(), new ItemFeedLoader.ItemsCallback() {
            @Override
            public void onItemsLoaded(ArrayList<Server> items) {
                // The list is replaced while its lock is held, so the room handlers, which lock
                // the same list, never see it half filled.
                synchronized (UsersFragment.users) {
                    UsersFragment.users.clear();
                    UsersFragment.users.addAll(items);
                }
                // The redraw happens after the lock is released; refreshUsers posts it to the UI
                // thread.
                activity.refreshUsers();
            }
        }).fetchItems(AppGlobals.currentRoom.id, AppGlobals.currentUser.name);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then see the intent that brought this screen back, for example
        // from restartChatActivity.
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request gives an empty result array, so both an empty and a denied result
        // end here with no change.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The granted mic goes on: SpeakToggleListener runs again with the toggle on.
        if (requestCode == 3) {
            micToggle.setChecked(true);
            micToggle.callOnClick();
        } else if (requestCode == 4) {
            // The toggle is checked first because toggleCamera chooses its branch from isChecked.
            // With permission now granted, it adds the preview.
            cameraToggle.setChecked(true);
            toggleCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // receivePrivateMessage reads this to decide whether to notify; in the foreground no
        // notification is posted.
        inBackground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate; after this, a tapped notification's
        // broadcast no longer reaches this activity.
        unregisterReceiver(restartReceiver);
        // Nulling the static slots drops their references to this activity, so ChatCommandHandler
        // no longer calls into a destroyed screen.
        ChatCommandHandler.messageSink = null;
        ChatCommandHandler.hostMessageSink = null;
        ChatCommandHandler.modeListener = null;
        ChatCommandHandler.notifyListener = null;
        ChatCommandHandler.adminListener = null;
        ChatCommandHandler.statusListener = null;
        ChatCommandHandler.memberListener = null;
        ChatCommandHandler.messageUpdateListener = null;
        ChatCommandHandler.roomEventListener = null;
        ChatCommandHandler.roomListener = null;
        ChatCommandHandler.roomMemberListener = null;
        ChatCommandHandler.micListener = null;
        ChatCommandHandler.micListenerAlt = null;
        ChatCommandHandler.muteListener = null;
        ChatCommandHandler.textListener = null;
        ChatCommandHandler.chatTransitionListener = null;
        ChatCommandHandler.profileListener = null;
        ChatCommandHandler.banListener = null;
        ChatCommandHandler.kickListener = null;
        ChatCommandHandler.roomSettingsListener = null;
        ChatCommandHandler.clearTextListener = null;
        ChatCommandHandler.deleteListener = null;
        ChatCommandHandler.fragmentListener = null;
        super.onDestroy();
    }

    /** Room events, joins, leaves, timers and mic changes: they update the users list and the speaker. */
    public static class RoomEventHandler implements ChatCommandHandler.RoomEventListener,
            ChatCommandHandler.RoomListener, ChatCommandHandler.MicStateListener {
        public final ChatActivity activity;
        /**
         * The last server passed to onServerSelected, shared by every slot that this one object
         * fills.
         */
        public Server speaker;

        public RoomEventHandler(ChatActivity activity) {
            this.activity = activity;
        }

        public void onMicGiven(String room, String data) {
            activity.refreshUsers();
        }

        public void onTimeOpened(String room) {
            // The running countdown becomes unlimited; with no countdown nothing changes.
            if (speakerCountdown != null) {
                speakerCountdown.setUnlimited();
            }
        }

        public void onMicsPulled(String room) {
            // Pulling all mics is handled exactly as releasing them.
            onMicsReleased();
        }

        public void onMicsReleased() {
            if (speakerCountdown != null) {
                speakerCountdown.stopCountdown();
            }
            // Every user's talkState goes to 0 under the same lock the other handlers here take
            // when they change the list.
            synchronized (UsersFragment.users) {
                for (Server server : UsersFragment.users) {
                    server.talkState = 0;
                }
            }
            activity.refreshUsers();
        }

        public void onTimeUpdated(String user) {
            if (speakerCountdown != null && speakerCountdown.username.equals(user)) {
                // Only the current speaker's countdown restarts, using their role's time from
                // AppGlobals.speakingTimeFor; other names are ignored.
                speakerCountdown.resetSeconds(AppGlobals.speakingTimeFor(user));
            }
        }

        public void onMicPulled(String user) {
            if (speakerCountdown != null && speakerCountdown.username.equals(user)) {
                speakerCountdown.stopCountdown();
            }
            // For an unknown name the talkState change is skipped, but the list is still redrawn.
            Server pulled = AppGlobals.findUserByName(user);
            if (pulled != null) {
                pulled.talkState = 0;
            }
            activity.refreshUsers();
        }

        /** The next speaker (null when none is selected). */
        public void onServerSelected(Server server) {
            // Example: the first call with A finds speaker null, so the task gets (A, A). A next
            // call with B gets (A, B), and a call with null after that gets (B, null). With no
            // earlier speaker and a null argument, nothing runs.
            Server current = speaker != null ? speaker : server;
            speaker = server;
            if (current != null) {
                activity.runOnUiThread(new ChatRefreshTask(activity, current, server));
            }
        }

        public void onUserLevelChanged(String user, int level) {
            synchronized (UsersFragment.users) {
                for (Server server : UsersFragment.users) {
                    if (server.name.equals(user)) {
                        // The level is stored as its decimal text, so 3 becomes "3". Every entry
                        // with a matching name is updated.
                        server.role = String.valueOf(level);
                    }
                }
            }
            activity.refreshUsers();
        }

        @Override
        public void onMemberJoined(Server member) {
            synchronized (UsersFragment.users) {
                // Removing the entry first means a rejoin replaces the old entry instead of
                // duplicating it. Sorting after the add keeps the list's order.
                removeUser(member.name);
                UsersFragment.users.add(member);
                UsersFragment.sortUsers(UsersFragment.users);
            }
            activity.refreshUsers();
        }

        @Override
        public void onMemberLeft(String user) {
            synchronized (UsersFragment.users) {
                removeUser(user);
            }
            activity.refreshUsers();
        }

        /**
         * Removes every entry with the name, not just the first. Callers hold the
         * UsersFragment.users lock, because a change from another thread during the iteration
         * would make the iterator throw.
         */
        public void removeUser(String name) {
            Iterator<Server> users = UsersFragment.users.iterator();
            while (users.hasNext()) {
                if (users.next().name.equals(name)) {
                    users.remove();
                }
            }
        }

        @Override
        public void onUserAction(String user, String room) {
            activity.refreshUsers();
        }

        /** The members' speaking time (AppGlobals.speakingTimeFor, level 1). */
        @Override
        public void onMemberTimeChanged(String room, int memberTime) {
            // Only the member time changes; the other roles keep their times.
            AppGlobals.config.memberTime = memberTime;
            activity.refreshUsers();
        }

        /**
         * The four block flags BlockUserDialog sends, in its order: public, private, talk and
         * camera; UsersListAdapter and AdminMenuListener read them from the user's Server.
         */
        @Override
        public void onMicChanged(String room, String user, int code, boolean publicBlocked, boolean privateBlocked,
                                 boolean talkBlocked, boolean cameraBlocked) {
            Server blocked = AppGlobals.findUserByName(user);
            if (blocked != null) {
                // Each boolean is stored as 1 or 0 on the user's Server. For an unknown user only
                // the redraw happens.
                blocked.publicBlocked = publicBlocked ? 1 : 0;
                blocked.privateBlocked = privateBlocked ? 1 : 0;
                blocked.talkBlocked = talkBlocked ? 1 : 0;
                blocked.cameraBlocked = cameraBlocked ? 1 : 0;
            }
            activity.refreshUsers();
        }
    }

    /** A text from the server is shown in CopyMessageDialog (ShowDialogTask). */
    public static class TextHandler extends MessageClickHandler implements ChatCommandHandler.TextListener {

        public TextHandler(ChatActivity activity) {
            super(activity);
        }

        public void onText(String text) {
            // Posted to the UI thread, because ShowDialogTask shows a dialog; it receives this
            // handler and the text.
            activity.runOnUiThread(new ShowDialogTask(this, text));
        }
    }

    /** The room opens or closes writing. */
    public static class TransitionHandler implements ChatCommandHandler.ChatTransitionListener {
        public final ChatActivity activity;

        public TransitionHandler(ChatActivity activity) {
            this.activity = activity;
        }

        public void onOpen() {
            // setChatEnabled posts to the UI thread itself, so these callbacks may run on any
            // thread.
            activity.setChatEnabled(true);
        }

        public void onClose() {
            activity.setChatEnabled(false);
        }
    }

    public static class ProfileHandler implements ChatCommandHandler.ProfileListener {
        public final ChatActivity activity;

        public ProfileHandler(ChatActivity activity) {
            this.activity = activity;
        }

        /** The user's new profile picture, which UsersListAdapter loads from imageUrl. */
        public void onProfileUpdated(String data, String user) {
            Server updated = AppGlobals.findUserByName(user);
            if (updated != null) {
                // data becomes the user's picture URL. For an unknown user only the redraw
                // happens.
                updated.imageUrl = data;
            }
            activity.refreshUsers();
        }
    }

    /** Called only when the banned user is this one. */
    public static class BanHandler implements ChatCommandHandler.BanListener {
        public final ChatActivity activity;

        public BanHandler(ChatActivity activity) {
            this.activity = activity;
        }

        public void onBanned(String by, String user, int code) {
            // Follows the same leave path as a kick and differs only in the message shown.
            activity.leaveRoom(activity.getString(R.string.you_are_banned));
        }
    }

    /** Called only when the kicked user is this one. */
    public static class KickHandler implements ChatCommandHandler.KickListener {
        public final ChatActivity activity;

        public KickHandler(ChatActivity activity) {
            this.activity = activity;
        }

        public void onKick(String by) {
            activity.leaveRoom(activity.getString(R.string.you_are_kicked));
        }
    }

    /** ChatCommandHandler stores the room's new settings itself; the screen shows them again. */
    public static class RoomSettingsHandler implements ChatCommandHandler.RoomSettingsListener {
        public final ChatActivity activity;

        public RoomSettingsHandler(ChatActivity activity) {
            this.activity = activity;
        }

        public void onRoomEdited(String room, int mode, String user) {
            activity.refreshUsers();
        }

        public void onSizeChanged(int size) {
            activity.refreshUsers();
        }

        public void onTimeoutChanged(int timeout) {
            activity.refreshUsers();
        }

        /** The speaking times by role, in AppGlobals.speakingTimeFor's order; ChatCommandHandler stores the mode. */
        public void onSettingsChanged(int code, int visitorTime, int memberTime, int adminTime, int superAdminTime, int masterTime) {
            // All five role times are replaced together before the list is redrawn.
            AppGlobals.config.visitorTime = visitorTime;
            AppGlobals.config.memberTime = memberTime;
            AppGlobals.config.adminTime = adminTime;
            AppGlobals.config.superAdminTime = superAdminTime;
            AppGlobals.config.masterTime = masterTime;
            activity.refreshUsers();
        }

        public void onRoomUpdated(String user, int code, String room, int micState, int mode) {
            activity.refreshUsers();
        }
    }

    /** The room's text is cleared: the message lists empty, then the notice is shown. */
    public static class ClearTextHandler implements ChatCommandHandler.ClearTextListener {
        public final ChatActivity activity;

        public ClearTextHandler(ChatActivity activity) {
            this.activity = activity;
        }

        public void onClearText(final Message message) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both the shown and the buffered messages are emptied, so buffered ones do
                    // not reappear after the clear. The notice is added last and is the only
                    // message left.
                    ChatFragment.visibleMessages.clear();
                    ChatFragment.bufferedMessages.clear();
                    // The adapter is null until ChatFragment's view exists; the lists are cleared
                    // either way.
                    if (activity.chatFragment.adapter != null) {
                        activity.chatFragment.adapter.notifyDataSetChanged();
                    }
                    activity.chatFragment.addMessage(message);
                }
            });
        }
    }

    /** The user's messages are deleted from the lists. */
    public static class DeleteHandler implements ChatCommandHandler.DeleteListener {
        public final ChatActivity activity;

        public DeleteHandler(ChatActivity activity) {
            this.activity = activity;
        }

        public void onDelete(final String user) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both lists are filtered, so the buffer cannot bring the deleted messages
                    // back.
                    removeFrom(ChatFragment.visibleMessages, user);
                    removeFrom(ChatFragment.bufferedMessages, user);
                    if (activity.chatFragment.adapter != null) {
                        activity.chatFragment.adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        public static void removeFrom(ArrayList<Message> messages, String user) {
            Iterator<Message> iterator = messages.iterator();
            while (iterator.hasNext()) {
                // Calling equals on user means a message with a null sender does not throw; user
                // itself must not be null.
                if (user.equals(iterator.next().sender)) {
                    iterator.remove();
                }
            }
        }
    }

    /** The fragment the update screen is started from. */
    public static class FragmentHandler implements ChatCommandHandler.FragmentListener {
        public final ChatActivity activity;

        public FragmentHandler(ChatActivity activity) {
            this.activity = activity;
        }

        public Fragment getOwner() {
            // Always returns the chat page fragment created in onCreate, whether or not that page
            // is showing.
            return activity.chatFragment;
        }
    }

    /** Registers the connection's listeners with SocketService. */
    public static class ConnectionHandler {
        public final ChatActivity activity;

        public ConnectionHandler(ChatActivity activity) {
            this.activity = activity;
            // These static service slots point at this handler's listeners until something
            // replaces them.
            SocketService.socketListener = new SocketStatusListener(this);
            SocketService.connectionStateListener = new SocketConnectListener(this);
        }
    }

    public static class SocketConnection {
        public final ChatActivity activity;

        public SocketConnection(ChatActivity activity) {
            this.activity = activity;
        }
    }

    public static class MessageClickHandler {
        public final ChatActivity activity;

        public MessageClickHandler(ChatActivity activity) {
            this.activity = activity;
        }
    }

    /** Private messages (ChatCommandHandler.hostMessageSink). */
    public static class PrivateMessageHandler implements ChatCommandHandler.MessageSink {
        public final ChatActivity activity;

        public PrivateMessageHandler(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMessage(final Message message) {
            // Posted to the UI thread, because receivePrivateMessage changes adapters and views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.receivePrivateMessage(message);
                }
            });
        }
    }

    public static class PrivateChatHandler implements PrivateChatAdapter.ChatSelectListener {
        public final ChatActivity activity;

        public PrivateChatHandler(ChatActivity activity) {
            this.activity = activity;
        }
    }

    /** The speaking time of one speaker: room and username are the speaker's name. */
    public static class ChatCountdownThread extends CountdownThread {
        public final ChatActivity activity;
        public final String speaker;
        public final String username;

        public ChatCountdownThread(ChatActivity activity, String name, int seconds) {
            // The superclass receives the speaker views that show the name and the remaining time.
            super(name, seconds, activity.speakerName, activity.speakerTime);
            this.activity = activity;
            // speaker and username both hold the given name. The room handlers and
            // takeSpeakingSlot compare username with user names.
            this.speaker = name;
            this.username = name;
        }
    }
}
