package app.chat.emoji;

import android.view.View;

import app.chat.ChatActivityRef;
import app.chat.ChatDatabase;

import com.BrivaNor.chat.ChatActivity;

import app.strings.StringDecryptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Inserts the clicked emoji's token at the cursor in the message box.
 */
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

		String emoticon = adapter.emojis.get(position);

		// The host must be a ChatActivityRef; this cast sits outside the try, so a mismatch
		// throws.
		ChatActivity activity = ((ChatActivityRef) host).activity;

		String enter = activity.messageBox.getText().toString();

		Pattern alive = Pattern.compile(StringDecryptor.decrypt(-2438448513949612555L));

		Matcher blendy = alive.matcher(enter);

		int countModels = 0;

		while (blendy.find())
			countModels++;

		// Inserts only while the pattern matches at most four times in the current text.
		if (countModels <= 4)
			try {

				ChatDatabase.saveUsername(activity.getApplicationContext(), emoticon);


				String emot;

				// A name shorter than six characters throws here; the catch leaves the text
				// unchanged.
				emot = StringDecryptor.decrypt(-2438449879749212683L) + emoticon.substring(6) + StringDecryptor.decrypt(-2438449888339147275L);


				String prefix = activity.messageBox.getText().toString().substring(0, activity.messageBox.getSelectionStart());

				String suffix = activity.messageBox.getText().toString().substring(activity.messageBox.getSelectionStart());

				String prefixEmot = prefix + emot;

				String combinedSpoon = prefixEmot + suffix;

				int nextEmoticon = prefixEmot.length();

				activity.messageBox.setText(combinedSpoon);

				// Cursor lands after the token: prefix "ab" plus a 5-character token gives
				// selection 7.
				activity.messageBox.setSelection(nextEmoticon);

			}

			catch (Exception ignored) {}

	}

}
