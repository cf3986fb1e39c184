/*
 * Ties a ChatActivity to the emoticon keyboard's delete-listener interface, holding the activity
 * in a final field.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.EmoticonsKeyboard.EmoticonsKeyboard;

public final class EmoticonsCallback implements EmoticonsKeyboard.OnDeleteListener {
    public final ChatActivity activity;

    public EmoticonsCallback(ChatActivity activity) {
        this.activity = activity;
    }
}
