/*
 * Copies one Notice to the clipboard as plain text and closes the popup it was opened from. The
 * click handler builds the text in a fixed order: a decrypted prefix, then the record's title,
 * label and tooltip, each appended through ChatMessageFormatter with its own key, and the extra
 * field last. It reaches the Context through the owner's fragment, shows a short toast and
 * dismisses the popup.
 */
package app.chat.logs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.chat.model.Notice;

import com.BrivaNor.chat.R;

import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

public class CopyRecordClickListener implements View.OnClickListener {

    public final ReportsFragmentListener owner;
    public final Notice record;
    public final PopupWindow popup;

    public CopyRecordClickListener(ReportsFragmentListener owner, Notice record, PopupWindow popup) {
        this.owner = owner;
        this.record = record;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        StringBuilder text = new StringBuilder();
        text.append(StringDecryptor.decrypt(-2438492760702695947L));
        ChatMessageFormatter.appendText(text, record.title, -2438492820832238091L);
        ChatMessageFormatter.appendText(text, record.label, -2438492868076878347L);
        ChatMessageFormatter.appendText(text, record.tooltip, -2438492932501387787L);
        text.append(record.extra);
        Fragment fragment = owner.fragment;
        // getContext returns null while the fragment is detached, so this click relies on the
        // fragment still being attached.
        Context context = fragment.getContext();
        String copiedText = text.toString();
        ((ClipboardManager) context.getSystemService(StringDecryptor.decrypt(-2438493916048898571L)))
                .setPrimaryClip(ClipData.newPlainText(StringDecryptor.decrypt(-2438493958998571531L), copiedText));
        Toast.makeText(fragment.getContext(), R.string.copied, Toast.LENGTH_SHORT).show();
        popup.dismiss();
    }
}
