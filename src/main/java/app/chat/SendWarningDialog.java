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
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

/**
 * Full-screen dialog that sends one message to recipient. context is kept so toasts can be shown
 * after sending.
 */
public class SendWarningDialog extends DialogFragment {

    public Context context;
    public String recipient;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.getDialog() != null) {
            this.getDialog().dismiss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (this.getDialog() != null) {
            // -1 is MATCH_PARENT, so the window fills the screen. The transparent background
            // leaves only the inflated layout visible.
            this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    public SendWarningDialog(Context context, String recipient) {
        this.context = context;
        this.recipient = recipient;
    }

    /**
     * The system re-creates the dialog with this constructor, e.g. after a rotation; onCreate then
     * takes the recipient back from the saved state, and the context from the screen.
     */
    public SendWarningDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.context = getContext();
            this.recipient = savedInstanceState.getString("recipient");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("recipient", this.recipient);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // must be called before set contentView. Removes dialog's title.
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate your dialog's layout
        View layoutView = inflater.inflate(R.layout.dialog_send_warning, container, false);

        // get references to your buttons like this
        final EditText messageInput = layoutView.findViewById(R.id.message);
        Button sendButton = layoutView.findViewById(R.id.send);
        Button cancelButton = layoutView.findViewById(R.id.cancel);

        // set click listeners for your buttons like this
        // Compose the message and send it to the recipient
        sendButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){

                try {
                    String inputText = messageInput.getText().toString();
                    // Empty input sends nothing and keeps the dialog open, because returning here
                    // skips the dismiss call below.
                    if (inputText.length() == 0)
                        return;

                    // The replaceAll touches only the typed text. The text, recipient, own name
                    // and chat id are then joined with constant pieces in that order, and any
                    // reordering changes what is sent.
                    inputText = inputText.replaceAll(StringDecryptor.decrypt(-2438496712072608267L), StringDecryptor.decrypt(-2438496720662542859L));
                    String message = StringDecryptor.decrypt(-2438496742137379339L);
                    message += inputText;
                    message += StringDecryptor.decrypt(-2438496883871300107L);
                    message += recipient;
                    message += StringDecryptor.decrypt(-2438496922526005771L);
                    message += AppGlobals.currentUser.name;
                    message += StringDecryptor.decrypt(-2438496999835417099L);
                    message += AppGlobals.currentRoom.id;
                    message += StringDecryptor.decrypt(-2438497038490122763L);

                    SocketService.SocketClientThread.sendMessage(message);
                    Toast.makeText(context, R.string.sent_success, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                    // Nothing was sent: the dialog stays open with the text.
                    return;
                }
                // Reached only after a send.
                SendWarningDialog.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                SendWarningDialog.this.dismiss();
            }
        });

        return layoutView;
    }

}
