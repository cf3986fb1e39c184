/*
 * Holds a ChatActivity in a public final field and marks it as an EmojiGridAdapter.EmojiHost.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;

import app.chat.emoji.EmojiGridAdapter;

public final class ChatActivityRef implements EmojiGridAdapter.EmojiHost {

    public final ChatActivity activity;

    public ChatActivityRef(ChatActivity activity) {

        this.activity = activity;
    }

}
