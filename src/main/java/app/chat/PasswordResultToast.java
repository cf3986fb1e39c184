/*
 * Shows a short toast for the result of a password change. Only a result of 1 shows the
 * password-changed text; any other value shows the error text.
 */
package app.chat;

import android.widget.Toast;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;

public final class PasswordResultToast implements Runnable {
    public final ChatActivity activity;
    public final int result;

    public PasswordResultToast(ChatActivity activity, int result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {

        Toast.makeText(activity.getApplicationContext(), result==1 ? R.string.password_changed : R.string.error, Toast.LENGTH_SHORT).show();

    }
}
