package app.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.BrivaNor.chat.ChatActivity;

public class InsertTextListener implements View.OnClickListener {
    public final UsersFragment.UsersAdapterListener owner;
    public final Button button;

    public InsertTextListener(UsersFragment.UsersAdapterListener owner2, Button button2) {
        owner = owner2;
        button = button2;
    }

    @Override
    public void onClick(View view) {
        // g() can be null once the fragment is detached; the text is added only then, but the
        // popup is dismissed either way.
        if (owner.usersFragment.g() != null) {
            EditText messageBox = ((ChatActivity) owner.usersFragment.g()).messageBox;
            messageBox.setText(messageBox.getText().toString() + button.getText().toString());
            // Puts the cursor after the inserted text so typing continues at the end.
            messageBox.setSelection(messageBox.getText().length());
        }
        owner.usersFragment.popup.dismiss();
    }
}
