/*
 * A full-screen, title-less dialog where the user types a message for a room and sends it over the
 * socket. Check boxes set the admin-only and new-window flags. The room id comes from the
 * constructor and is kept in the saved instance state, so a re-created dialog still has it.
 * Sending builds one command string from fixed parts, the text, both flags and two room ids, shows
 * a success or error toast, and dismisses the dialog unless the text was empty.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

public class SendMessageDialog extends DialogFragment {
    public CheckBox onlyAdmins;
    public CheckBox newWindow;

    public Context context;
    public String roomId;

    @Override
    public void onDestroyView(){

        super.onDestroyView();

        // Dismissing here ensures the dialog window does not stay up once the fragment's view has
        // been destroyed.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStart(){

        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // This is done in onStart, after the dialog window exists, to stretch it to the whole
            // screen. The transparent background leaves the inflated layout to draw everything
            // that is visible.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    /**
     * context and roomId are plain fields, not fragment arguments. Only roomId survives
     * re-creation, through onSaveInstanceState.
     */
    public SendMessageDialog(Context context, String roomId){

        this.context = context;
        this.roomId = roomId;

    }

    /**
     * The system re-creates the dialog with this constructor, e.g. after a rotation; onCreate then
     * takes the room back from the saved state, and the context from the screen.
     */
    public SendMessageDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the dialog is re-created. A fresh dialog keeps
        // the values the constructor set.
        if (savedInstanceState != null) {
            this.context = getContext();
            this.roomId = savedInstanceState.getString("roomId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("roomId", this.roomId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, so it is called here rather
        // than in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_general_message, container, false);
        EditText messageInput = view.findViewById(R.id.message);
        Button sendButton = view.findViewById(R.id.send);
        Button cancelButton = view.findViewById(R.id.cancel);

        onlyAdmins = view.findViewById(R.id.only_admins);
        newWindow = view.findViewById(R.id.new_window);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Every match of a fixed regular expression in the typed text is replaced with
                    // a fixed string before anything else is checked.
                    String message = messageInput.getText().toString()
                            .replaceAll(StringDecryptor.decrypt(-2438471723952880139L), StringDecryptor.decrypt(-2438471732542814731L));

                    // Each flag is sent as the digit 0 or 1.
                    int adminsFlag = 0;
                    int windowFlag = 0;

                    if (onlyAdmins.isChecked()) adminsFlag = 1;
                    if (newWindow.isChecked()) windowFlag = 1;

                    // Empty text returns before the dismiss below, so nothing is sent, no toast
                    // appears and the dialog stays open.
                    if (message.length() == 0) return;

                    // The command puts the text, the window flag, the admin flag, the target
                    // roomId and AppGlobals.currentRoom.id between fixed strings, in that order.
                    // If currentRoom is null, the call throws and the user sees the error toast.
                    SocketService.SocketClientThread.sendMessage(StringDecryptor.decrypt(-2438471754017651211L) + message +
                            StringDecryptor.decrypt(-2438471895751571979L) + windowFlag +
                            StringDecryptor.decrypt(-2438471934406277643L) + adminsFlag + StringDecryptor.decrypt(-2438471973060983307L) + roomId +
                            StringDecryptor.decrypt(-2438472011715688971L) + AppGlobals.currentRoom.id + StringDecryptor.decrypt(-2438472050370394635L));

                    Toast.makeText(context, R.string.sent_success, Toast.LENGTH_SHORT).show();

                } catch (Exception e){
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                }

                // Reached after either toast, but not after the empty-text return above.
                dismiss();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }
}
