/*
 * Checks the change-password form against the stored login and, if every check passes, builds one
 * command string, sends it over the socket client and leaves the screen. The checks run in a fixed
 * order and the first failing one picks the toast text; a null stored password makes the click do
 * nothing.
 */
package app.chat;

import android.view.View;
import android.widget.Toast;

import com.BrivaNor.chat.ChangePassActivity;
import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

public final class ChangePasswordClickListener implements View.OnClickListener {
  public final ChangePassActivity activity;

  public ChangePasswordClickListener(ChangePassActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Without a stored password there is nothing to compare the old password against, so the click
    // is ignored without a toast.
    if (AppGlobals.login.password != null) {
      long messageId;
      // Order is old password, then a new password of at least 4 characters, then the confirmation
      // match; e.g. a 3-character new password stops at the second check even if the confirmation
      // differs.
      if (!activity.oldPasswordInput.getText().toString().equals(AppGlobals.login.password)) {
        messageId = -2438435560328247819L;
      } else if (activity.newPasswordInput.getText().length() < 4) {
        messageId = -2438435641932626443L;
      } else if (!activity.newPasswordInput.getText().toString().equals(activity.confirmPasswordInput.getText().toString())) {
        messageId = -2438435800846416395L;
      } else {
        // Users of level 6 must also fill in the code field
        if (activity.codeInput.getText().toString().length() != 0 || AppGlobals.currentUser.level != 6) {
          String command = StringDecryptor.decrypt(-2438436037069617675L);
          String extra = StringDecryptor.decrypt(-2438436187393473035L);
          // The user level picks the command: level 6 uses another command and sends the code
          // field as the extra part, level 7 switches only the command, and any other level keeps
          // both defaults.
          int weight = AppGlobals.currentUser.level;
          if (weight == 6) {
            command = StringDecryptor.decrypt(-2438436191688440331L);
            extra = activity.codeInput.getText().toString();
          } else if (weight == 7) {
            command = StringDecryptor.decrypt(-2438436346307262987L);
          }
          StringBuilder builder = ChatMessageFormatter.newBuilder(command);
          builder.append(StringDecryptor.decrypt(-2438436492336151051L));
          ChatMessageFormatter.appendText(activity.oldPasswordInput, builder, -2438436530990856715L);
          builder.append(activity.newPasswordInput.getText().toString());
          builder.append(StringDecryptor.decrypt(-2438436569645562379L));
          builder.append(extra);
          builder.append(StringDecryptor.decrypt(-2438436608300268043L));
          ChatMessageFormatter.appendStringAndDecoded(builder, AppGlobals.currentRoom.id, -2438436646954973707L);
          ChatMessageFormatter.appendValueAndDecoded(builder, AppGlobals.currentUser.name, -2438436685609679371L);
          // After sending, the back dispatcher closes the screen and the return skips the toast
          // below.
          SocketService.SocketClientThread.sendMessage(builder.append(AppGlobals.currentUser.key).append(StringDecryptor.decrypt(-2438436724264385035L)).toString());
          activity.getOnBackPressedDispatcher().onBackPressed();
          return;
        }
        // Reached only when a level-6 user left the code field empty.
        messageId = -2438435938285369867L;
      }
      Toast.makeText(activity, StringDecryptor.decrypt(messageId), Toast.LENGTH_SHORT).show();
    }
  }
}
