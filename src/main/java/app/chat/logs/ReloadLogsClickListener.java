/*
 * Reloads the room log page shown in the owner's RoomLogsFragment. A tap first sends a message
 * over the socket with the room id, the current user's name and path, and the login username, then
 * dismisses the popup. It then fetches the same offset and limit through RoomFetcher and rewrites
 * the fragment's adapter items, record count, page count and labels. It reads and writes the
 * fragment's public fields directly, so it relies on onCreateView having already set the views and
 * the adapter.
 */
package app.chat.logs;

import android.view.View;
import android.widget.PopupWindow;

import app.chat.AppGlobals;
import app.chat.adapter.LogAdapter;
import app.chat.api.RoomFetcher;
import app.chat.model.LogEntry;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

import java.util.ArrayList;

public class ReloadLogsClickListener implements View.OnClickListener {
    public final RoomLogsActionListener owner;
    public final PopupWindow popup;

    public ReloadLogsClickListener(RoomLogsActionListener owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        StringBuilder b = new StringBuilder();
        b.append(StringDecryptor.decrypt(-2438491343363488267L));
        ChatMessageFormatter.appendNumber(b, AppGlobals.currentRoom.id, -2438491480802441739L);
        ChatMessageFormatter.appendText(b, AppGlobals.currentUser.name, -2438491519457147403L);
        ChatMessageFormatter.appendText(b, AppGlobals.currentUser.path, -2438491558111853067L);
        b.append(AppGlobals.login.username)
                .append(StringDecryptor.decrypt(-2438491596766558731L));
        SocketService.SocketClientThread.sendMessage(b.toString());

        popup.dismiss();

        // The fetch uses the fragment's current offset and limit, so the reload stays on the page
        // being shown instead of returning to page 1.
        new RoomFetcher(
                owner.fragment.getContext(),
                AppGlobals.currentRoom.id,
                owner.fragment.offset,
                owner.fragment.limit,
                new RoomFetcher.ItemsCallback() {
                    @Override
                    public void onItemsLoaded(ArrayList<LogEntry> entries) {
                        LogAdapter adapter = owner.fragment.adapter;
                        adapter.items = entries;
                        adapter.notifyDataSetChanged();
                        // totalCount is read from the first entry. An empty result resets the
                        // count to 0, whereas the fragment's first load leaves the old count in
                        // place.
                        if (entries.size() != 0) {
                            owner.fragment.recordsCount = entries.get(0).totalCount;
                        } else {
                            owner.fragment.recordsCount = 0;
                        }
                        owner.fragment.logsNumberText.setText(
                                MainActivity.appResources.getString(R.string.records_number)
                                        + StringDecryptor.decrypt(-2438491300413815307L) + owner.fragment.recordsCount
                        );
                        // set total pages count
                        owner.fragment.totalPages = RoomLogsFragment.computePageCount(owner.fragment, owner.fragment.recordsCount);

                        // set page number
                        StringBuilder pageText = new StringBuilder();
                        // currentPage is not changed by a reload, so the label shows the same page
                        // against the new total. For example, 250 records give totalPages 3.
                        pageText.append(MainActivity.appResources.getString(R.string.page_number));
                        pageText.append(StringDecryptor.decrypt(-2438491317593684491L));
                        ChatMessageFormatter.appendNumber(pageText, owner.fragment.currentPage, -2438491334773553675L);
                        owner.fragment.pageNumberText.setText(pageText.append(owner.fragment.totalPages).toString());
                        // This only dims the next button and never restores it. With 0 records
                        // totalPages is 0, so the second test is what catches that case.
                        if (owner.fragment.totalPages == 1 || owner.fragment.recordsCount == 0) {
                            owner.fragment.nextPageButton.setAlpha(0.3f);
                        }
                    }
                }
        );
    }
}
