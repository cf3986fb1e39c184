/*
 * Sends a text message over the socket thread built from the current room and user, then closes
 * the popup and reloads the reports page the fragment is on. The message is a decrypted prefix,
 * the room id, the user's name and path, the login username and a decrypted suffix, assembled in
 * that order. The reload reuses the fragment's offset and limit, so the same page comes back. Its
 * callback refreshes the adapter, the record count, the page count and the page label.
 */
package app.chat.logs;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.AppGlobals;
import app.chat.api.FeedLoader;
import app.chat.model.Notice;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

import java.util.ArrayList;

public class ReportSendClickListener implements View.OnClickListener {

    public final ReportsFragmentListener owner;
    public final PopupWindow popup;

    public ReportSendClickListener(ReportsFragmentListener owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        StringBuilder text = new StringBuilder();
        text.append(StringDecryptor.decrypt(-2438493014105766411L));
        ChatMessageFormatter.appendNumber(text, AppGlobals.currentRoom.id, -2438493155839687179L);
        ChatMessageFormatter.appendText(text, AppGlobals.currentUser.name, -2438493194494392843L);
        ChatMessageFormatter.appendText(text, AppGlobals.currentUser.path, -2438493233149098507L);
        text.append(AppGlobals.login.username);
        SocketService.SocketClientThread.sendMessage(
                text.append(StringDecryptor.decrypt(-2438493271803804171L)).toString());

        // The popup is dismissed before the reload starts, so it does not wait for the feed reply.
        popup.dismiss();

        new FeedLoader(owner.fragment.getContext(), AppGlobals.currentRoom.id, owner.fragment.offset, owner.fragment.limit, new FeedLoader.FeedCallback() {
            @Override
            public void onFeedLoaded(ArrayList<Notice> items) {
                owner.fragment.adapter.items = items;
                owner.fragment.adapter.notifyDataSetChanged();

                // Each Notice carries the overall count, so the first item gives the total. An
                // empty page sets it to 0, unlike the fragment's first load, which leaves the old
                // value.
                if (items.size() != 0) {
                    owner.fragment.totalRecords = items.get(0).totalCount;
                } else {
                    owner.fragment.totalRecords = 0;
                }
                owner.fragment.reportsNumberText.setText(MainActivity.appResources.getString(R.string.records_number) + StringDecryptor.decrypt(-2438492971156093451L) + owner.fragment.totalRecords);
                // Recomputed from the new total, e.g. 250 records give 3 pages.
                owner.fragment.pageCount = RoomReportsFragment.computePageCount(owner.fragment, owner.fragment.totalRecords);
                StringBuilder builder = new StringBuilder();
                builder.append(MainActivity.appResources.getString(R.string.page_number));
                builder.append(StringDecryptor.decrypt(-2438492988335962635L));
                ChatMessageFormatter.appendNumber(builder, owner.fragment.currentPage, -2438493005515831819L);
                owner.fragment.pageNumberText.setText(builder.append(owner.fragment.pageCount).toString());
                if (owner.fragment.pageCount == 1 || owner.fragment.totalRecords == 0) {
                    owner.fragment.nextPageButton.setAlpha(0.3f);
                }
            }
        });
    }
}
