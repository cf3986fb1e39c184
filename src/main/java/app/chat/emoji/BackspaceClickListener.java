/*
 * Acts as the emoticon keyboard's backspace. It trims the activity's message box from the end,
 * removing a whole trailing pattern match or else one character.
 */
package app.chat.emoji;

import android.view.View;
import android.widget.EditText;

import app.chat.EmoticonsCallback;

import com.BrivaNor.chat.EmoticonsKeyboard.EmoticonsKeyboard;

import app.strings.StringDecryptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackspaceClickListener implements View.OnClickListener {

	public final EmoticonsKeyboard keyboard;

	public BackspaceClickListener(EmoticonsKeyboard keyboard) {
		this.keyboard = keyboard;

	}

	@Override
	public void onClick(View v) {
		// Does nothing until a delete listener is set. That listener must be an EmoticonsCallback,
		// or the cast throws.
		if (keyboard.deleteListener != null) {

			EditText inputView = ((EmoticonsCallback) keyboard.deleteListener).activity.messageBox;
			String text = inputView.getText().toString();
			// Empty text is written back as is.
			if (text.length() != 0) {
				Pattern pattern = Pattern.compile(StringDecryptor.decrypt(-2438529383888828939L));
				Matcher matcher = pattern.matcher(text);
				// The loop keeps only the last match's bounds, or 0 and 0 with no match. For
				// length 10 and a last match at 7..10, substring(0, 10-10+7) keeps 7 chars. A last
				// match ending at 8 drops just 1 char.
				int end = 0;
				int start = 0;
				while (matcher.find()) {
					start = matcher.start();
					end = matcher.end();
				}
				// a match at the very end is removed whole, otherwise only the last char
				text = text.substring(0, text.length() == end ? text.length() - end + start : text.length() - 1);
			}
			inputView.setText(text);
		}
	}


}
