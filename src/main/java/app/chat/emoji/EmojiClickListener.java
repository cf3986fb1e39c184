/*
 * Handles a tap on one emoji cell. It counts decoded-pattern matches already in the message box.
 * With four or fewer, it records the emoji in ChatDatabase and inserts a token at the cursor. Any
 * exception during that work is swallowed.
 */
package app.chat.emoji;

import android.view.View;

import app.chat.ChatActivityRef;
import app.chat.ChatDatabase;

import com.BrivaNor.chat.ChatActivity;

import app.strings.StringDecryptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiClickListener implements View.OnClickListener {

	public final EmojiGridAdapter adapter;
	public final int position;


	public EmojiClickListener(final EmojiGridAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}


	@Override
	public final void onClick(final View v) {

		EmojiGridAdapter.EmojiHost host = adapter.host;

		String emojiName = adapter.emojis.get(position);

		// The host must be a ChatActivityRef. This cast sits outside the try, so a wrong host
		// throws out of onClick.
		ChatActivity activity = ((ChatActivityRef) host).activity;

		String text = activity.messageBox.getText().toString();

		Pattern pattern = Pattern.compile(StringDecryptor.decrypt(-2438448513949612555L));

		Matcher matcher = pattern.matcher(text);

		int matchCount = 0;

		while (matcher.find())
			matchCount++;

		// Five or more matches make the tap do nothing, which caps how many tokens the box can
		// hold.
		if (matchCount <= 4)
			try {

				// The save runs first, so the emoji counts as used even if building the text then
				// throws.
				ChatDatabase.saveEmoji(activity.getApplicationContext(), emojiName);


				String token;

				// substring(6) drops the first six characters of the name, e.g. "abcdef12" becomes
				// "12". Names shorter than six throw and are caught.
				token = StringDecryptor.decrypt(-2438449879749212683L) + emojiName.substring(6) + StringDecryptor.decrypt(-2438449888339147275L);


				// A negative selection start makes substring throw. The catch then leaves the text
				// unchanged.
				String prefix = activity.messageBox.getText().toString().substring(0, activity.messageBox.getSelectionStart());

				String suffix = activity.messageBox.getText().toString().substring(activity.messageBox.getSelectionStart());

				String prefixWithToken = prefix + token;

				String newText = prefixWithToken + suffix;

				// Places the cursor right after the token. For example, a 3-char prefix and a
				// 5-char token give position 8.
				int cursorPosition = prefixWithToken.length();

				activity.messageBox.setText(newText);

				activity.messageBox.setSelection(cursorPosition);

			}

			catch (Exception ignored) {}

	}

}
