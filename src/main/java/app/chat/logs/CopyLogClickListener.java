/*
 * Copies a text summary of one log entry to the clipboard when its popup action is tapped, then
 * confirms with a toast and closes the popup. The summary holds the username, country, a CRC32
 * checksum of the serial, the in and out text, and the formatted duration, in that order.
 */
package app.chat.logs;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.chat.UsersFragment;
import app.chat.model.LogEntry;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;

import java.util.zip.CRC32;

public class CopyLogClickListener implements View.OnClickListener {
    public final RoomLogsActionListener owner;
    public final LogEntry entry;
    public final PopupWindow popup;

    public CopyLogClickListener(RoomLogsActionListener owner, LogEntry entry, PopupWindow popup) {
        this.owner = owner;
        this.entry = entry;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // The serial itself is not copied, only its CRC32 value, a number from 0 to 2^32-1.
        // getBytes uses the platform default charset, so that charset affects the checksum of
        // non-ASCII serials.
        CRC32 crc = new CRC32();
        crc.update(entry.serial.getBytes());
        Long checksum = crc.getValue();

        StringBuilder builder = new StringBuilder();
        builder.append(StringDecryptor.decrypt(-2438490613219047947L));
        ChatMessageFormatter.appendText(builder, entry.username, -2438490664758655499L);
        builder.append(entry.country);
        builder.append(StringDecryptor.decrypt(-2438490716298263051L));
        builder.append(checksum);
        builder.append(StringDecryptor.decrypt(-2438490746363034123L));
        ChatMessageFormatter.appendText(builder, entry.inText, -2438490810787543563L);
        ChatMessageFormatter.appendText(builder, entry.outText, -2438490879507020299L);
        String text = builder.append(UsersFragment.formatDuration(entry.duration)).toString();

        // The owner's fragment supplies the Context for both the clipboard and the toast, so it
        // must still be attached when the tap happens.
        ChatActivity.copyToClipboard(owner.fragment.getContext(), text);

        Toast.makeText(owner.fragment.getContext(), R.string.copied, Toast.LENGTH_SHORT).show();

        popup.dismiss();
    }
}
