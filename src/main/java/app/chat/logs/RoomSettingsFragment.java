/*
 * Builds a room-settings form from the shared AppGlobals.config and AppGlobals.currentUser and
 * sends the edited values over the chat socket. onCreateView looks up the views, shows or hides
 * panels by the user's permission and level, paints them in the current theme colors and fills the
 * fields from the config. It also builds a color dialog whose grid adapter gets a
 * ThemeClickHandler wrapping this fragment. The save listener reads the form only at click time,
 * moves a non-null themeColor into the config, sends the commands through
 * SocketService.SocketClientThread, and then asks the hosting RoomManagementActivity to reapply
 * its theme colors.
 */
package app.chat.logs;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.adapter.ColorThemeAdapter;
import app.chat.model.Option;

import app.util.text.format.ChatMessageFormatter;

import static app.strings.StringDecryptor.decrypt;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.RoomManage.RoomManagementActivity;
import com.BrivaNor.chat.socket.SocketService;

/**
 * Shows the room settings loaded from AppGlobals.config and, on save, sends them to the server as
 * five separate socket commands. The values are read from the form only when the save button is
 * tapped.
 */
public class RoomSettingsFragment extends Fragment {
    /**
     * The view fields are public and stay null until onCreateView assigns them; the save listener
     * reads them when it is clicked, not when it is created.
     */
    public CheckBox allow_change_room_settings_chbox, allow_add_master_chbox;
    public View status_bar, bottom_border, top_border, dividingLine, dividingLine1, dividingLine3, dividingLine4, colorDialogLayout;
    public RelativeLayout toolbar, footer, roomSettingsContainer;
    public Button saveSettingsButton;
    public EditText welcomeMessage, title, description;
    public RadioGroup
            allowSpeakRadio, allowCameraRadio, startPrivateRadio, lockRoomRadio;
    public EditText timevisitor, timemember, timeadmin, timesuperadmin, timemaster, timelockreason;
    public AlertDialog colorModal;

    /**
     * Pending theme: when non-null at save time it replaces AppGlobals.config.theme, and otherwise
     * the current theme stays. Nothing in this class assigns it, so it can only be set through a
     * reference to the fragment, such as the one ThemeClickHandler holds.
     */
    public Option themeColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view and the framework
        // attaches it.
        View view = inflater.inflate(R.layout.fragment_room_settings, container, false);

        LinearLayout themeBtn = view.findViewById(R.id.theme);
        allow_change_room_settings_chbox = view.findViewById(R.id.allow_change_room_settings);
        allow_add_master_chbox = view.findViewById(R.id.allow_add_master);
        status_bar = view.findViewById(R.id.status_bar);
        toolbar = view.findViewById(R.id.toolbar);
        bottom_border = view.findViewById(R.id.bottom_border);
        top_border = view.findViewById(R.id.top_border);
        footer = view.findViewById(R.id.footer);
        saveSettingsButton = view.findViewById(R.id.save_settings);
        roomSettingsContainer = view.findViewById(R.id.room_settings_container);
        dividingLine = view.findViewById(R.id.line);
        dividingLine1 = view.findViewById(R.id.line1);
        dividingLine3 = view.findViewById(R.id.line3);
        dividingLine4 = view.findViewById(R.id.line4);
        welcomeMessage = view.findViewById(R.id.welcome_message);
        title = view.findViewById(R.id.room_title);
        allowSpeakRadio = view.findViewById(R.id.speak_group);
        allowCameraRadio = view.findViewById(R.id.camera_group);
        startPrivateRadio = view.findViewById(R.id.private_chat_group);
        lockRoomRadio = view.findViewById(R.id.room_lock_group);
        allowCameraRadio = view.findViewById(R.id.camera_group);
        timevisitor = view.findViewById(R.id.time_visitor);
        timemember = view.findViewById(R.id.time_member);
        timeadmin = view.findViewById(R.id.time_admin);
        timesuperadmin = view.findViewById(R.id.time_super_admin);
        timemaster = view.findViewById(R.id.time_master);
        timelockreason = view.findViewById(R.id.lock_reason);
        description = view.findViewById(R.id.description);
        TextView noPermissionsTextView = view.findViewById(R.id.perm_text);
        LinearLayout masterLockPanel = view.findViewById(R.id.allow_master_lock_panel);

        // The icon and background images are loaded from assets whose names come from decrypt, so
        // this code cannot tell which files are used.
        view.findViewById(R.id.private_messages).setBackground(HexUtils.loadAssetDrawable(getContext(), decrypt(-2438495853079149067L)));
        view.findViewById(R.id.toggle_audio).setBackground(HexUtils.loadAssetDrawable(getContext(), decrypt(-2438495904618756619L)));
        ((ImageView) view.findViewById(R.id.menu_option)).setImageBitmap(HexUtils.decodeAssetBitmap(getContext(), decrypt(-2438495947568429579L)));
        ((ImageView) view.findViewById(R.id.users_group)).setImageBitmap(HexUtils.decodeAssetBitmap(getContext(), decrypt(-2438495986223135243L)));

        // Editable only with the permission and either the room allowing it or a rank of 6 or more
        if (
                AppGlobals.currentUser.permissions.canEditRoomSettings &&
                        (AppGlobals.config.allowChangeSettings || AppGlobals.currentUser.level >= 6)
        ) {
            noPermissionsTextView.setVisibility(View.GONE);
            roomSettingsContainer.setVisibility(View.VISIBLE);
        } else {
            noPermissionsTextView.setVisibility(View.VISIBLE);
            roomSettingsContainer.setVisibility(View.GONE);
        }

        // The master lock panel depends on level alone, separate from the permission check above,
        // so a level 6 user without canEditRoomSettings still gets it set visible.
        if (AppGlobals.currentUser.level >= 6) {
            masterLockPanel.setVisibility(View.VISIBLE);
        } else {
            masterLockPanel.setVisibility(View.GONE);
        }

        // The color dialog is built once per view creation and stays hidden until themeBtn is
        // clicked; the same instance is shown on every click.
        AlertDialog.Builder colorModalBuilder = new AlertDialog.Builder(getContext());
        colorDialogLayout = inflater.inflate(R.layout.chat_color_dialog, null);
        colorModalBuilder.setView(colorDialogLayout);
        colorModal = colorModalBuilder.create();
        colorModal.dismiss();

        // Color.parseColor throws IllegalArgumentException on an unparseable string, so every
        // theme color must be in a format it accepts, such as "#RRGGBB".
        status_bar.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        toolbar.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
        bottom_border.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        dividingLine.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        dividingLine1.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        dividingLine3.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        dividingLine4.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));

        GridView grid = colorDialogLayout.findViewById(R.id.colors_grid_view);
        // The adapter receives a ThemeClickHandler rather than the fragment itself, and the
        // handler keeps the fragment reference.
        ColorThemeAdapter adapter = new ColorThemeAdapter(getContext(), new ThemeClickHandler(this));
        grid.setAdapter(adapter);

        themeBtn.setOnClickListener(v -> colorModal.show());

        roomSettingsContainer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.backgroundColor));
        saveSettingsButton.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        top_border.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        footer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));

        // The mode values below are used as child indexes into their radio groups, so each must
        // lie between 0 and the group's child count minus one and that child must be a
        // RadioButton; for example, speakingMode 2 checks the third button.
        title.setText(AppGlobals.config.title);
        // One decrypted token is replaced with another before display; the save listener applies
        // its own replacement to the edited text.
        welcomeMessage.setText(AppGlobals.config.welcomeMessage.replace(decrypt(-2438496029172808203L), decrypt(-2438496046352677387L)));
        description.setText(AppGlobals.config.description);

        ((RadioButton) allowSpeakRadio.getChildAt(AppGlobals.config.speakingMode)).setChecked(true);
        // Times are shown as decimal strings and are sent back later as the raw field text,
        // without any numeric check.
        timevisitor.setText(String.valueOf(AppGlobals.config.visitorTime));
        timemember.setText(String.valueOf(AppGlobals.config.memberTime));
        timeadmin.setText(String.valueOf(AppGlobals.config.adminTime));
        timesuperadmin.setText(String.valueOf(AppGlobals.config.superAdminTime));
        timemaster.setText(String.valueOf(AppGlobals.config.masterTime));
        ((RadioButton) allowCameraRadio.getChildAt(AppGlobals.config.cameraMode)).setChecked(true);
        ((RadioButton) startPrivateRadio.getChildAt(AppGlobals.config.privateChatMode)).setChecked(true);
        ((RadioButton) lockRoomRadio.getChildAt(AppGlobals.config.lockMode)).setChecked(true);
        timelockreason.setText(AppGlobals.config.lockReason);
        allow_add_master_chbox.setChecked(AppGlobals.config.allowAddMaster);
        allow_change_room_settings_chbox.setChecked(AppGlobals.config.allowChangeSettings);

        // All values are read from the form inside this listener, so edits made before the tap are
        // what gets sent.
        saveSettingsButton.setOnClickListener(v -> {
            // A null themeColor leaves the current theme in place.
            if (themeColor != null) {
                AppGlobals.config.theme = themeColor;
            }

            // Only the container, save button, top border and footer are repainted here; the rest
            // of the screen is left to applyThemeColors at the end.
            roomSettingsContainer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.backgroundColor));
            saveSettingsButton.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
            top_border.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
            footer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));

            String welcome = welcomeMessage.getText().toString().replace(decrypt(-2438494010538179083L), decrypt(-2438494019128113675L));

            // Reverses the index used when loading: the checked id finds the button, and
            // indexOfChild gives its position, so a checked third button gives 2. If nothing is
            // checked, the id is -1, findViewById returns null and the index becomes -1.
            int speakVar = allowSpeakRadio.indexOfChild(view.findViewById(allowSpeakRadio.getCheckedRadioButtonId()));
            int cameraVar = allowCameraRadio.indexOfChild(view.findViewById(allowCameraRadio.getCheckedRadioButtonId()));
            int privateChatVar = startPrivateRadio.indexOfChild(view.findViewById(startPrivateRadio.getCheckedRadioButtonId()));
            int roomLockVar = lockRoomRadio.indexOfChild(view.findViewById(lockRoomRadio.getCheckedRadioButtonId()));

            // Read after the themeColor swap, so a newly picked theme's id is the one that is
            // sent.
            int selectTheme = AppGlobals.config.theme.id;

            // First command: welcome text, theme id, title, room id and user name, separated by
            // decrypted pieces. The formatter helpers take the value plus a long constant of the
            // kind passed to decrypt.
            StringBuilder command = new StringBuilder();
            command.append(decrypt(-2438494036307982859L)).append(welcome).append(decrypt(-2438494173746936331L)).append(selectTheme).append(decrypt(-2438494212401641995L));
            ChatMessageFormatter.appendText(title, command, -2438494251056347659L);
            ChatMessageFormatter.appendValue(command, AppGlobals.currentRoom.id, -2438494289711053323L);
            command.append(AppGlobals.currentUser.name).append(decrypt(-2438494328365758987L));
            // Each command is sent on its own call, one after another, in the order built here.
            SocketService.SocketClientThread.sendMessage(command.toString());

            // Second command carries the camera mode index.
            command = new StringBuilder();
            command.append(decrypt(-2438494367020464651L)).append(decrypt(-2438494474394647051L)).append(cameraVar).append(decrypt(-2438494513049352715L));
            command.append(decrypt(-2438494551704058379L)).append(decrypt(-2438494560293992971L));
            ChatMessageFormatter.appendValue(command, AppGlobals.currentRoom.id, -2438494598948698635L);
            command.append(AppGlobals.currentUser.name).append(decrypt(-2438494637603404299L));
            SocketService.SocketClientThread.sendMessage(command.toString());

            // Third command carries the private chat mode index.
            command = new StringBuilder();
            command.append(decrypt(-2438494676258109963L)).append(decrypt(-2438494787927259659L));
            command.append(privateChatVar).append(decrypt(-2438494826581965323L));
            ChatMessageFormatter.appendValue(command, AppGlobals.currentRoom.id, -2438494865236670987L);
            command.append(AppGlobals.currentUser.name).append(decrypt(-2438494903891376651L));
            SocketService.SocketClientThread.sendMessage(command.toString());

            // Fourth command carries the speaking mode index and the five time fields.
            command = new StringBuilder();
            command.append(decrypt(-2438494942546082315L)).append(speakVar).append(decrypt(-2438495079985035787L));

            // Times are appended in the order visitor, member, super admin, admin, master, which
            // differs from the order in which the fields are filled.
            ChatMessageFormatter.appendText(timevisitor, command, -2438495118639741451L);
            ChatMessageFormatter.appendText(timemember, command, -2438495157294447115L);
            ChatMessageFormatter.appendText(timesuperadmin, command, -2438495195949152779L);
            ChatMessageFormatter.appendText(timeadmin, command, -2438495234603858443L);
            ChatMessageFormatter.appendText(timemaster, command, -2438495273258564107L);

            ChatMessageFormatter.appendValue(command, AppGlobals.currentRoom.id, -2438495311913269771L);
            command.append(AppGlobals.currentUser.name).append(decrypt(-2438495350567975435L));
            SocketService.SocketClientThread.sendMessage(command.toString());

            // Fifth command: both checkboxes as 1 or 0, the raw description text, a fixed 0, the
            // lock mode index and the lock reason.
            command = new StringBuilder();
            command.append(decrypt(-2438495389222681099L));
            command.append(decrypt(-2438495505186798091L));
            command.append(allow_add_master_chbox.isChecked() ? 1 : 0);
            command.append(decrypt(-2438495543841503755L));
            command.append(allow_change_room_settings_chbox.isChecked() ? 1 : 0);
            command.append(decrypt(-2438495582496209419L));
            command.append(description.getText().toString());
            command.append(decrypt(-2438495621150915083L));
            // This slot always carries 0 and is not read from the form.
            command.append(0);
            command.append(decrypt(-2438495659805620747L));
            command.append(roomLockVar);
            command.append(decrypt(-2438495698460326411L));
            ChatMessageFormatter.appendText(timelockreason, command, -2438495737115032075L);
            ChatMessageFormatter.appendValue(command, AppGlobals.currentRoom.id, -2438495775769737739L);
            command.append(AppGlobals.currentUser.name).append(decrypt(-2438495814424443403L));
            SocketService.SocketClientThread.sendMessage(command.toString());

            // getActivity is null when the fragment is detached, and then the theme refresh is
            // skipped. Otherwise the cast throws ClassCastException if the host is not a
            // RoomManagementActivity.
            if (getActivity() != null) {
                ((RoomManagementActivity) getActivity()).applyThemeColors();
            }

            // The toast appears right after sending, without waiting for any reply from the
            // server.
            Toast.makeText(getContext(), R.string.room_settings_modified, Toast.LENGTH_SHORT).show();
        });

        return view;
    }

    /**
     * Keeps the fragment; ColorThemeAdapter casts its listener to this class.
     */
    public static class ThemeClickHandler implements ColorThemeAdapter.ColorThemeListener {
        /**
         * Holds the fragment so the adapter side can reach its public fields, including
         * themeColor.
         */
        public final RoomSettingsFragment fragment;

        /**
         * Stores the given fragment as is, with no null check.
         */
        public ThemeClickHandler(RoomSettingsFragment fragment) {
            this.fragment = fragment;
        }
    }
}
