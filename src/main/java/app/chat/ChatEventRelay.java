/*
 * Passes each message update to ChatActivity on its UI thread by posting an UpdateAccountTask
 * built from text, type and extra. The source argument is dropped.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;
import app.chat.command.ChatCommandHandler;

public final class ChatEventRelay implements ChatCommandHandler.MessageUpdateListener {

   public final ChatActivity activity;


   @Override
   public final void onMessageUpdate(String source, String text, int type, String extra) {
      this.activity.runOnUiThread(new UpdateAccountTask(this.activity, text, type, extra));
   }


   public ChatEventRelay(ChatActivity activity) {
      this.activity = activity;
   }
}
