/*
 * Re-renders the settings preview message whenever the watched switch changes, taking the bold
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

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public SettingsToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // toString() drops any earlier styling, so each change wraps plain text again instead of
        // stacking wrappers on old ones.
        String text = activity.testMessage.getText().toString();
        // Three cases wrap the text: both switches on, only this switch on, or only bold on. With
        // both off, the plain text is just parsed again.
        if (isChecked) {
            if (activity.boldSwitch.isChecked()) {
                text = ChatMessageFormatter.appendSuffixAndBuild(-2438498116526914059L, new StringBuilder().append(StringDecryptor.decrypt(-2438498086462142987L)).append(text));
            } else {
                text = ChatMessageFormatter.appendSuffixAndBuild(-2438498172361488907L, new StringBuilder().append(StringDecryptor.decrypt(-2438498155181619723L)).append(text));
            }
        } else if (activity.boldSwitch.isChecked()) {
            text = ChatMessageFormatter.appendSuffixAndBuild(-2438498211016194571L, new StringBuilder().append(StringDecryptor.decrypt(-2438498193836325387L)).append(text));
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
