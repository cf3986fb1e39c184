/*
 * Checks a password change form and sends it as one command. The checks run in order and stop at
 * the first failure, whose fixed message is toasted: the current password must equal
 * AppGlobals.login.password, the new one must have at least 4 characters, and the confirmation
 * must match it. A new password "abc" passes the first check and fails the second. On success, the
 * four fields, each with a fixed suffix, the current user's name and a fixed tail are sent, and
 * finishListener is told.
 */
package app.chat;

import android.view.View;
import android.widget.Toast;

import com.BrivaNor.chat.ChangePasswordActivity;
import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

public final class ProfilePasswordClickListener implements View.OnClickListener {

    public final ChangePasswordActivity activity;

    @Override
    public final void onClick(View view) {
        CharSequence error = null;
        if (!activity.currentPassword.getText().toString().equals(AppGlobals.login.password)) {
            error = StringDecryptor.decrypt(-2438436801573796363L);
        } else if (activity.newPassword.getText().length() < 4) {
            error = StringDecryptor.decrypt(-2438436883178174987L);
        } else if (!activity.newPassword.getText().toString().equals(activity.confirmPassword.getText().toString())) {
            error = StringDecryptor.decrypt(-2438437042091964939L);
        }

        if (error != null) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();

        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecryptor.decrypt(-2438437179530918411L));
            // Field order here sets the order in the command: current password, username, new
            // password, confirmation.
            ChatMessageFormatter.appendFieldWithSuffix(activity.currentPassword, builder, -2438437347034642955L);
            ChatMessageFormatter.appendFieldWithSuffix(activity.usernameField, builder, -2438437385689348619L);
            ChatMessageFormatter.appendFieldWithSuffix(activity.newPassword, builder, -2438437424344054283L);
            ChatMessageFormatter.appendFieldWithSuffix(activity.confirmPassword, builder, -2438437462998759947L);
            builder.append(AppGlobals.currentUser.name);
            builder.append(StringDecryptor.decrypt(-2438437501653465611L));
            SocketService.clientThread.sendMessage(builder.toString());
            activity.finishListener.onFinish();

        }
    }

    public ProfilePasswordClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }
}
