/*
 * Re-renders the settings preview message whenever the watched switch changes, taking the italic
 * switch into account as well. The preview's current text gets a fixed prefix and suffix chosen by
 * the two states, is parsed as HTML and is set back on testMessage.
 */
package app.chat;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.CompoundButton;

import com.BrivaNor.chat.SettingsActivity;

import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public SettingsCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // toString() drops any earlier styling, so each change wraps plain text again instead of
        // stacking wrappers on old ones.
        String text = activity.testMessage.getText().toString();
        // Three cases wrap the text: both switches on, only this switch on, or only italic on.
        // With both off, the plain text is just parsed again.
        if (isChecked) {
            if (activity.italicSwitch.isChecked()) {
                text = ChatMessageFormatter.appendSuffixAndBuild(-2438498262555802123L, new StringBuilder().append(StringDecryptor.decrypt(-2438498232491031051L)).append(text));
            } else {
                text = ChatMessageFormatter.appendSuffixAndBuild(-2438498318390376971L, new StringBuilder().append(StringDecryptor.decrypt(-2438498301210507787L)).append(text));
            }
        } else if (activity.italicSwitch.isChecked()) {
            text = ChatMessageFormatter.appendSuffixAndBuild(-2438498357045082635L, new StringBuilder().append(StringDecryptor.decrypt(-2438498339865213451L)).append(text));
        }

        Spanned result;
        // The two-argument fromHtml needs API 24; older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            result = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        } else {
            result = Html.fromHtml(text);
        }

        activity.testMessage.setText(result);
    }
}
