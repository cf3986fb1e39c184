/*
 * Runs one incoming message through the chat screen. It first appends the message to the chat
 * fragment if one exists, then decides whether to alert. An alert needs every settings gate open,
 * message type 1, and the body to contain the current user's name plus a decoded suffix. It then
 * plays a sound when the activity is in the background and vibrates for 500 ms in all cases.
 */
package app.chat;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.BrivaNor.chat.ChatActivity;

import app.chat.model.ChatSettings;
import app.chat.model.Message;

import app.strings.StringDecryptor;

public class NewMessageAlert implements Runnable {


    public final Message message;
    public final ChatActivity activity;

    public NewMessageAlert(ChatActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {

        // With no fragment the message is not shown, but the alert checks below still run.
        if (activity.chatFragment != null)
            activity.chatFragment.addMessage(message);

        ChatSettings settings = AppGlobals.chatSettings;


        // Alerts are held back only when settings.enabled and the activity's micActive flag are
        // both true.
        boolean suppressed = settings.enabled && activity.micActive;


        // Alerts only when not silenced, not quiet, not suppressed, type is 1 and the body
        // contains the chat name plus a fixed suffix.
        if (!settings.silenced)

            if (!suppressed)
                if (!settings.quiet)
                    if (message.type == 1) {
                        // This is a plain substring test. For a user named "Sam", the name plus
                        // suffix anywhere in the body qualifies, even inside a longer word.
                        if (message.body.contains(AppGlobals.currentUser.name + StringDecryptor.decrypt(-2438438236092873227L)))


                        {

                            // The sound plays only while inBackground is set and a soundPool
                            // exists. It plays at full left/right volume, priority 0, no loop,
                            // rate 1.
                            if (ChatActivity.inBackground)
                            {
                                if (activity.soundPool != null) {
                                    activity.soundPool.play(activity.mentionSoundId, 1f, 1f, 0, 0, 1f);
                                }
                            }

                            // Vibration is not gated by inBackground, so it fires in the
                            // foreground too.
                            Vibrator vibrator = (Vibrator) activity.getSystemService(StringDecryptor.decrypt(-2438438244682807819L));

                            // API 26+ uses a one-shot VibrationEffect at default amplitude; older
                            // releases use vibrate(long). Both vibrate for 500 ms.
                            if (Build.VERSION.SDK_INT >= 26) {

                                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));

                            } else {

                                vibrator.vibrate(500);

                            }
                        }
                    }
    }
}
