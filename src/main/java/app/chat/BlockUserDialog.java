/*
 * Shows a full-screen, untitled dialog for blocking one chat user. It lists block durations in a
 * spinner and keeps a running count of ticked block options. On Block it builds one text message
 * from the target user, the current room and user, the chosen duration and four 0/1 flags, sends
 * it through the socket thread and closes. User and context come from the two-argument constructor
 * on first creation; after re-creation, onCreate rebuilds them from the name saved in
 * onSaveInstanceState.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.chat.model.Server;
import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

public class BlockUserDialog extends DialogFragment {
    // Number of checked block options; blocking needs at least one.
    public int selectionCount = 4;
    /**
     * The block target: its name, path, version, ipAddress and cert go into the sent message, and
     * its name is what gets saved and restored.
     */
    public Server user;
    /**
     * Used for the icon and the spinner adapter; on re-creation it is taken from getContext().
     */
    public Context context;

    // Commits the dialog in its own transaction; a state error is only logged.
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            // The tag argument is dropped and null is used instead, so this dialog cannot be found
            // later with findFragmentByTag.
            transaction.add(this, null);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_block, container, false);
        final Spinner durationField = view.findViewById(R.id.duration);
        Button blockButton = view.findViewById(R.id.block);
        Button cancelButton = view.findViewById(R.id.cancel);
        ImageView userIcon = view.findViewById(R.id.user_icon);
        TextView username = view.findViewById(R.id.username);
        final CheckBox publicCB = view.findViewById(R.id.public_messages);
        final CheckBox privateCB = view.findViewById(R.id.private_messages);
        final CheckBox talkCB = view.findViewById(R.id.talk);
        final CheckBox cameraCB = view.findViewById(R.id.camera);
        userIcon.setImageBitmap(HexUtils.decodeAssetBitmap(this.context, this.user.iconPath));
        username.setText(this.user.name);
        // values and names are parallel arrays: the spinner shows names, and its selected position
        // picks the entry of values at the same index to send. Both must keep eight entries in the
        // same order.
        final String[] values = new String[]{StringDecryptor.decrypt(-2438435049227139595L), StringDecryptor.decrypt(-2438435066407008779L), StringDecryptor.decrypt(-2438435087881845259L), StringDecryptor.decrypt(-2438435113651649035L), StringDecryptor.decrypt(-2438435139421452811L), StringDecryptor.decrypt(-2438435169486223883L), StringDecryptor.decrypt(-2438435203845962251L), StringDecryptor.decrypt(-2438435242500667915L)};
        // Some labels are a decrypted prefix joined to a resource unit string, and the rest are a
        // resource string alone. MainActivity.appResources must be set before this view is made.
        String[] names = new String[]{StringDecryptor.decrypt(-2438435255385569803L) + MainActivity.appResources.getString(R.string.minute), MainActivity.appResources.getString(R.string.hour), StringDecryptor.decrypt(-2438435272565438987L) + MainActivity.appResources.getString(R.string.hour), MainActivity.appResources.getString(R.string.day), MainActivity.appResources.getString(R.string.week), MainActivity.appResources.getString(R.string.month), MainActivity.appResources.getString(R.string.year), MainActivity.appResources.getString(R.string.permanent)};
        // A raw ArrayAdapter over names, using the platform's simple spinner item layout; the
        // spinner starts at position 0.
        ArrayAdapter adapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_item, names);
        durationField.setAdapter(adapter);
        // Each of the four listeners adds one on tick and subtracts one on untick. Starting from
        // 4, unticking public and camera leaves 2, and unticking all four leaves 0.
        publicCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    BlockUserDialog.this.selectionCount = BlockUserDialog.this.selectionCount + 1;
                } else {
                    BlockUserDialog.this.selectionCount = BlockUserDialog.this.selectionCount - 1;
                }
            }
        });
        privateCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    BlockUserDialog.this.selectionCount = BlockUserDialog.this.selectionCount + 1;
                } else {
                    BlockUserDialog.this.selectionCount = BlockUserDialog.this.selectionCount - 1;
                }
            }
        });
        talkCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    BlockUserDialog.this.selectionCount = BlockUserDialog.this.selectionCount + 1;
                } else {
                    BlockUserDialog.this.selectionCount = BlockUserDialog.this.selectionCount - 1;
                }
            }
        });
        cameraCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    BlockUserDialog.this.selectionCount = BlockUserDialog.this.selectionCount + 1;
                } else {
                    BlockUserDialog.this.selectionCount = BlockUserDialog.this.selectionCount - 1;
                }
            }
        });
        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a count of 0 the click does nothing and the dialog stays open; any positive
                // count sends.
                if (BlockUserDialog.this.selectionCount > 0) {
                    // Field order and separators make up the message, so moving any append changes
                    // what is sent. AppGlobals.currentRoom and currentUser must be set.
                    StringBuilder builder = new StringBuilder();
                    // After the fixed decrypted prefix, the order is: the target's name, path and
                    // version, the room id, the blocking user's name and path, the duration, then
                    // the target's ipAddress and cert.
                    builder.append(StringDecryptor.decrypt(-2438434417866947083L));
                    ChatMessageFormatter.appendString(builder, BlockUserDialog.this.user.name, -2438434546715965963L);
                    ChatMessageFormatter.appendString(builder, BlockUserDialog.this.user.path, -2438434585370671627L);
                    ChatMessageFormatter.appendString(builder, BlockUserDialog.this.user.version, -2438434624025377291L);
                    ChatMessageFormatter.appendValue(builder, AppGlobals.currentRoom.id, -2438434662680082955L);
                    ChatMessageFormatter.appendString(builder, AppGlobals.currentUser.name, -2438434701334788619L);
                    ChatMessageFormatter.appendString(builder, AppGlobals.currentUser.path, -2438434739989494283L);
                    // getSelectedItemPosition indexes values directly, and with eight labels and
                    // eight values every spinner position has a value.
                    ChatMessageFormatter.appendString(builder, values[durationField.getSelectedItemPosition()], -2438434778644199947L);
                    ChatMessageFormatter.appendString(builder, BlockUserDialog.this.user.ipAddress, -2438434817298905611L);
                    ChatMessageFormatter.appendString(builder, BlockUserDialog.this.user.cert, -2438434855953611275L);
                    // The four flags come last, in the order public, private, talk, camera, each 1
                    // when ticked and 0 when not, with a decrypted separator after each one. With
                    // only private and camera ticked they read 0, 1, 0, 1.
                    SocketService.SocketClientThread.sendMessage(builder.append(publicCB.isChecked() ? 1 : 0).append(StringDecryptor.decrypt(-2438434894608316939L)).append(privateCB.isChecked() ? 1 : 0).append(StringDecryptor.decrypt(-2438434933263022603L)).append(talkCB.isChecked() ? 1 : 0).append(StringDecryptor.decrypt(-2438434971917728267L)).append(cameraCB.isChecked() ? 1 : 0).append(StringDecryptor.decrypt(-2438435010572433931L)).toString());
                    // Closes only after a send; the cancel button below closes without sending.
                    BlockUserDialog.this.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockUserDialog.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Dialog from getDialog() is dismissed only when there is one.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT makes the window fill the screen; the background is transparent,
            // so only the layout's own background shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Sets the two fields onCreateView reads; the no-argument constructor leaves them null unless
     * onCreate restores them.
     */
    public BlockUserDialog(Context context, Server user) {
        this.user = user;
        this.context = context;
    }

    /**
     * The system re-creates the dialog with this constructor, e.g. after a rotation; onCreate then
     * finds the user again by the saved name in the room's list, and takes the context from the
     * screen. A user no longer in the list closes the dialog.
     */
    public BlockUserDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // State is restored only on re-creation; on first creation the constructor's user and
            // context are kept.
            this.context = getContext();
            this.user = AppGlobals.findUserByName(savedInstanceState.getString("user"));
            if (this.user == null) {
                dismiss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // user must be non-null here, because its name is read directly.
        outState.putString("user", this.user.name);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before content is set, so
        // this happens before the dialog is returned.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
