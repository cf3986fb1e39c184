package app.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import app.chat.adapter.IconPickerAdapter;
import app.chat.adapter.UsernameAdapter;
import app.chat.api.ConfigLoader;
import app.chat.api.ItemFeedLoader;
import app.chat.model.Badge;
import app.chat.model.Endpoint;
import app.chat.model.Server;
import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

import java.util.ArrayList;

/**
 * Login to one room: the user gives a name, an optional password and picks an icon. Enter stores
 * the login in AppGlobals.login, then loads the room's config (ConfigLoader, TickerMainCallback)
 * and its user list (ItemFeedLoader, ListLoadHandler). ListLoadHandler runs ChatLauncher on its own
 * thread; ChatLauncher waits for the config, makes the room and the login name's user current and
 * opens ChatActivity, which starts the connection, then saves the login (ChatDatabase.saveLogin);
 * with no such user it gives the dialog back. On every connection SocketConnectListener sends the
 * login again through sendLoginInfo. The saved logins show under the name (UsernameAdapter).
 *
 * The first commit has no such class; it is written from its callers. The icon names and the
 * preview suffix use the ids IconPickerAdapter uses for them. The login line's hidden parts had
 * ids that were lost with this class: the 910xxx ids stand in for them, so the line stops there.
 */
public class LoginDialog extends DialogFragment {

    public Context context;
    public Activity activity;
    public Badge room;

    /** Set once the chat has been opened; the room lists then close this dialog when they resume. */
    public boolean entered;
    /** Set by ConfigRequestFinished (through TickerMainCallback) once the config request is done. */
    public volatile boolean configLoaded;

    public ImageView iconView;
    /** The picked icon's name, without the suffix that loads its bitmap. */
    public String selectedIcon;

    public ImageView savedLoginsButton;
    public EditText usernameInput;
    public EditText passwordInput;
    public Button enterButton;
    public ProgressBar loading;

    public LoginDialog(Context context, Activity activity, Badge room) {
        this.context = context;
        this.activity = activity;
        this.room = room;
    }

    /**
     * The system re-creates the dialog with this constructor, e.g. after a rotation; onCreate then
     * takes the room back from the saved state, and the context and activity from the screen.
     */
    public LoginDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.context = getContext();
            this.activity = getActivity();
            this.room = new Badge(savedInstanceState.getInt("roomId"), savedInstanceState.getString("roomLabel"),
                    savedInstanceState.getString("roomDescription"), savedInstanceState.getInt("roomCount"),
                    savedInstanceState.getInt("roomOffset"), savedInstanceState.getInt("roomLimit"),
                    savedInstanceState.getInt("roomStep"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("roomId", this.room.id);
        outState.putString("roomLabel", this.room.label);
        outState.putString("roomDescription", this.room.description);
        outState.putInt("roomCount", this.room.userCount);
        outState.putInt("roomOffset", this.room.offset);
        outState.putInt("roomLimit", this.room.number);
        outState.putInt("roomStep", this.room.cityId);
    }

    /**
     * Sends the login line for roomId: user name, password, icon, room, device id and device model,
     * each followed by its hidden separator. A login without password sends an empty one.
     */
    public static void sendLoginInfo(Context context, Endpoint endpoint, int roomId) {
        DeviceId deviceId = new DeviceId(context);
        StringBuilder builder = ChatMessageFormatter.newBuilder(StringDecryptor.decrypt(910001L));
        ChatMessageFormatter.appendText(builder, endpoint.username, 910002L);
        ChatMessageFormatter.appendText(builder, endpoint.password != null ? endpoint.password : "", 910003L);
        ChatMessageFormatter.appendText(builder, endpoint.icon, 910004L);
        ChatMessageFormatter.appendInt(builder, roomId, 910005L);
        ChatMessageFormatter.appendText(builder, deviceId.getDeviceId(), 910006L);
        builder.append(deviceId.getDeviceModelName()).append(StringDecryptor.decrypt(910007L));
        SocketService.SocketClientThread.sendMessage(builder.toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_login, container, false);
        TextView roomName = rootView.findViewById(R.id.room_name);
        iconView = rootView.findViewById(R.id.user_icon);
        savedLoginsButton = rootView.findViewById(R.id.saved_logins);
        usernameInput = rootView.findViewById(R.id.username);
        passwordInput = rootView.findViewById(R.id.password);
        enterButton = rootView.findViewById(R.id.enter);
        Button cancelButton = rootView.findViewById(R.id.cancel);
        loading = rootView.findViewById(R.id.loading);

        roomName.setText(room.label);
        // The first of IconPickerAdapter's icons until the user picks another.
        selectedIcon = StringDecryptor.decrypt(-2438421137828067851L) + 0;
        iconView.setImageBitmap(HexUtils.decodeAssetBitmap(getContext(), selectedIcon + StringDecryptor.decrypt(-2438472720385292811L)));

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIconPicker();
            }
        });
        savedLoginsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSavedLogins();
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    /** The 45 icons in a grid under the icon; a tap picks one and closes the popup (IconPickerAdapter). */
    public void showIconPicker() {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(5);
        IconClickHandler handler = new IconClickHandler(this);
        PopupWindow popup = new PopupWindow(grid, HexUtils.dpToPx(getContext(), 280), HexUtils.dpToPx(getContext(), 300), true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        handler.popup = popup;
        grid.setAdapter(new IconPickerAdapter(getContext(), handler));
        popup.showAsDropDown(iconView);
    }

    /**
     * The saved logins in a list under the name (a row's button deletes one, UsernameAdapter); a tap
     * on one fills the name, password and icon and closes the popup.
     */
    public void showSavedLogins() {
        final ArrayList<Endpoint> logins = ChatDatabase.loadLogins(getContext());
        ListView list = new ListView(getContext());
        final PopupWindow popup = new PopupWindow(list, usernameInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        list.setAdapter(new UsernameAdapter(getContext(), logins));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Endpoint login = logins.get(position);
                usernameInput.setText(login.username);
                passwordInput.setText(login.password);
                selectedIcon = login.icon;
                iconView.setImageBitmap(HexUtils.decodeAssetBitmap(getContext(), selectedIcon + StringDecryptor.decrypt(-2438472720385292811L)));
                popup.dismiss();
            }
        });
        popup.showAsDropDown(usernameInput);
    }

    /**
     * Stores the login and starts both loads. The name needs at least 2 characters, as for room
     * accounts; an empty password means a login without one.
     */
    public void enter() {
        String username = usernameInput.getText().toString().trim();
        if (username.length() < 2) {
            Toast.makeText(getContext(), R.string.username_is_short, Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordInput.getText().toString();
        enterButton.setEnabled(false);
        loading.setVisibility(View.VISIBLE);

        // host is the user name (UsernameAdapter shows it), port the password, path the display
        // name, scheme the icon name (UsernameAdapter loads it with the icon suffix).
        AppGlobals.login = new Endpoint(username, password.length() == 0 ? null : password, username, selectedIcon);

        configLoaded = false;
        new ConfigLoader(context, room.id, new TickerMainCallback(this));
        new ItemFeedLoader(context, new ListLoadHandler(this)).fetchItems(room.id, username);
    }

    /**
     * Started by ListLoadHandler on a new thread once the user list is in. It waits for the config
     * request to finish (ConfigRequestFinished sets configLoaded even when it failed), because the
     * chat screens read AppGlobals.config, then opens the chat for this dialog's room as the list's
     * user under the login name. A list without that user (a failed fetch gives an empty one), or
     * a config that failed to load or parse (AppGlobals.config null), opens nothing: the dialog can
     * be used again.
     */
    public class ChatLauncher implements Runnable {
        @Override
        public void run() {
            while (!configLoaded) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // The user is the entry of the room's user list under the login name.
            Server current = null;
            for (Server user : UsersFragment.users) {
                if (user.name.equals(AppGlobals.login.username)) {
                    current = user;
                }
            }
            if (current == null || AppGlobals.config == null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enterButton.setEnabled(true);
                        loading.setVisibility(View.GONE);
                        Toast.makeText(context, R.string.login_failed, Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            AppGlobals.currentRoom = room;
            AppGlobals.currentUser = current;
            entered = true;
            Intent intent = new Intent(context, ChatActivity.class);
            // An application context has no task to start the activity in.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            ChatDatabase.saveLogin(context, AppGlobals.login);
        }
    }

    /** IconPickerAdapter's listener: the dialog whose icon a tap sets, and the popup it closes. */
    public static class IconClickHandler implements IconPickerAdapter.IconSelectListener {
        public LoginDialog dialog;
        public PopupWindow popup;

        public IconClickHandler(LoginDialog dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * tag is ignored. An IllegalStateException from the commit is printed and not rethrown, so in
     * that case the dialog simply does not show.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, null);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Full screen with a transparent window background, so only the layout's own
            // background is drawn.
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
