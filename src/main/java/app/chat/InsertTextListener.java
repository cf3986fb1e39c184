package app.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.BrivaNor.chat.ChatActivity;

public class InsertTextListener implements View.OnClickListener {
    public final UsersAdapterListener owner;
    public final Button button;

    public InsertTextListener(UsersAdapterListener owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // getActivity() can be null once the fragment is detached; the text is added only then, but
        // the popup is dismissed either way.
        if (owner.fragment.getActivity() != null) {
            EditText messageBox = ((ChatActivity) owner.fragment.getActivity()).messageBox;
            messageBox.setText(messageBox.getText().toString() + button.getText().toString());
            // Puts the cursor after the inserted text so typing continues at the end.
            messageBox.setSelection(messageBox.getText().length());
        }
        owner.fragment.popup.dismiss();
    }
}
