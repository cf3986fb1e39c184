/*
 * Handles taps on the chat screen's mic toggle, whose checked state is the one the user just
 * switched to. It disables the toggle, posts ChatEnableRunnable for one second later and checks a
 * runtime permission named by a StringDecryptor string. With the permission granted and
 * talkBlocked not 1, turning on calls requestMicrophone when config.speakingMode and the user's
 * level allow it. Turning off sends a socket command.
 */
package app.chat;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.strings.StringDecryptor;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

public final class SpeakToggleListener implements View.OnClickListener {
   public final ChatActivity activity;

   @Override
   public final void onClick(View view) {
      ChatActivity chatActivity = this.activity;
      // The toggle is disabled first, and a Handler on the calling thread's looper runs
      // ChatEnableRunnable 1000 ms later, so the disabled view ignores taps in between.
      chatActivity.micToggle.setEnabled(false);
      (new Handler()).postDelayed(new ChatEnableRunnable(chatActivity), 1000L);
      boolean hasPermission;
      if (ContextCompat.checkSelfPermission(chatActivity, StringDecryptor.decrypt(-2438446078703155723L)) != PackageManager.PERMISSION_GRANTED) {
         // Request code 3 identifies this request in the activity's permission result. This tap
         // then does nothing further.
         ActivityCompat.requestPermissions(chatActivity, new String[]{StringDecryptor.decrypt(-2438446216142109195L)}, 3);
         hasPermission = false;
      } else {
         hasPermission = true;
      }

      // When talkBlocked is 1, both turning the mic on and turning it off do nothing here.
      if (hasPermission && AppGlobals.currentUser.talkBlocked != 1) {
         if (chatActivity.micToggle.isChecked()) {
            // 0: anyone may speak, 1: members, 2: moderators only, 3: speaking disabled
            int speakingMode = AppGlobals.config.speakingMode;
            if (speakingMode == 0) {
               chatActivity.requestMicrophone();
            } else {
               int messageRes;
               String message;
               // Example: mode 1 with level 0 shows the members message and unchecks the toggle.
               // Level 1 or more goes to requestMicrophone.
               if (speakingMode == 1) {
                  if (AppGlobals.currentUser.level < 1) {
                     messageRes = R.string.speaking_members_moderators;
                     message = chatActivity.getString(messageRes);
                     chatActivity.micToggle.setChecked(false);
                  } else {
                     chatActivity.requestMicrophone();
                     message = null;
                  }
               } else if (speakingMode != 2) {
                  if (speakingMode == 3) {
                     messageRes = R.string.speaking_disabled;
                     message = chatActivity.getString(messageRes);
                     chatActivity.micToggle.setChecked(false);
                  } else {
                     // A mode outside 0 to 3 neither requests the mic nor shows a message, and the
                     // toggle stays checked.
                     message = null;
                  }
               } else if (AppGlobals.currentUser.level < 2) {
                  messageRes = R.string.speaking_moderators_only;
                  message = chatActivity.getString(messageRes);
                  chatActivity.micToggle.setChecked(false);
               } else {
                  chatActivity.requestMicrophone();
                  message = null;
               }

               if (message != null) {
                  ConfirmDialog dialog = new ConfirmDialog(message, 1, null);
                  dialog.show(chatActivity.getSupportFragmentManager(), null);
               }
            }
         } else {
            // Turning off sends the user's own name and the room id with StringDecryptor
            // separators. No reply is awaited.
            StringBuilder command = new StringBuilder();
            command.append(StringDecryptor.decrypt(-2438449686475684363L));
            command.append(AppGlobals.currentUser.name);
            command.append(StringDecryptor.decrypt(-2438449802439801355L));
            command.append(AppGlobals.currentRoom.id);
            command.append(StringDecryptor.decrypt(-2438449841094507019L));
            SocketService.SocketClientThread.sendMessage(command.toString());
         }
      }
   }

   public SpeakToggleListener(ChatActivity activity) {
      this.activity = activity;
   }
}
