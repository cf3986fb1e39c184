/*
 * Shows the current room's logs one page at a time. onCreateView finds the views and shows either
 * the list or a permission message, based on canViewLogs. It then attaches a LogAdapter, fetches
 * the first page through RoomFetcher, and wires the previous and next buttons. Paging state lives
 * in the public fields below, which the fetch callbacks and ReloadLogsClickListener also read and
 * write. offset and limit move as soon as a button is tapped, but currentPage changes only when
 * the fetched page arrives. An alpha of 0.3 marks a direction as unavailable, and 1 marks it as
 * available.
 */
package app.chat.logs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.adapter.LogAdapter;
import app.chat.api.RoomFetcher;
import app.chat.model.LogEntry;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;

import java.util.ArrayList;

public class RoomLogsFragment extends Fragment {
    public LogAdapter adapter;
    public RelativeLayout toolBar;
    public TextView logsNumberText;
    public RelativeLayout loadingView;
    public ImageView prevPageButton;
    public ImageView nextPageButton;
    public TextView pageNumberText;
    public View topBorder;
    public RelativeLayout logsContainer;
    /**
     * Pages count from 1. With pageSize 100, page 1 has offset 0 and limit 100, and page 3 has
     * offset 200 and limit 300. limit grows with the page, so it marks the end of the range rather
     * than a row count.
     */
    public int currentPage = 1;
    public int pageSize = 100;
    /**
     * offset and limit are computed once, when the fragment is constructed, from the defaults
     * above. Later changes to currentPage or pageSize do not update them.
     */
    public int offset = (currentPage - 1) * pageSize;
    public int limit = currentPage * pageSize;
    /**
     * Taken from the first fetched entry's totalCount. It stays 0 until a non-empty page arrives.
     */
    public long recordsCount = 0;
    public int totalPages = 1;

    /**
     * Reads the theme colors from AppGlobals.config on each call, and Color.parseColor throws on a
     * string it cannot parse. The views must already be found, which is why this runs after the
     * lookups in onCreateView. It runs again in onResume so that theme changes show when the
     * fragment comes back.
     */
    public final void applyColors() {
        topBorder.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        toolBar.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
        logsContainer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.backgroundColor));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_room_logs, container, false);

        topBorder = root.findViewById(R.id.top_border);
        toolBar = root.findViewById(R.id.tool);
        nextPageButton = root.findViewById(R.id.next_page);
        prevPageButton = root.findViewById(R.id.prev_page);
        pageNumberText = root.findViewById(R.id.page_number);
        logsNumberText = root.findViewById(R.id.logs_number);

        final RecyclerView listView = root.findViewById(R.id.logs_list_view);
        logsContainer = root.findViewById(R.id.logs_container);
        loadingView = root.findViewById(R.id.loading);
        TextView permText = root.findViewById(R.id.perm_text);

        nextPageButton.setImageBitmap(HexUtils.decodeAssetBitmap(
                getContext(),
                StringDecryptor.decrypt(-2438492180882110987L)
        ));
        prevPageButton.setImageBitmap(HexUtils.decodeAssetBitmap(
                getContext(),
                StringDecryptor.decrypt(-2438492228126751243L)
        ));

        // When the user cannot view logs, only the container is hidden. The list is still set up,
        // and the first page is still fetched below.
        if (AppGlobals.currentUser.permissions.canViewLogs) {
            logsContainer.setVisibility(View.VISIBLE);
            permText.setVisibility(View.GONE);
        } else {
            logsContainer.setVisibility(View.GONE);
            permText.setVisibility(View.VISIBLE);
        }

        listView.setHasFixedSize(true);

        adapter = new LogAdapter(getContext());
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        applyColors();

        // The fragment starts on page 1, so the previous button is dimmed. The next button starts
        // as available and is dimmed once the first fetch shows there is one page or none.
        nextPageButton.setAlpha(1f);
        prevPageButton.setAlpha(0.3f);

        // The first fetch uses the current offset and limit fields, which start at 0 and 100.
        new RoomFetcher(
                getContext(),
                AppGlobals.currentRoom.id,
                offset,
                limit,
                new RoomFetcher.ItemsCallback() {
                    @Override
                    public void onItemsLoaded(ArrayList<LogEntry> entries) {
                        adapter.items = entries;
                        adapter.notifyDataSetChanged();

                        // An empty result leaves recordsCount at its previous value.
                        if (entries.size() != 0) {
                            recordsCount = entries.get(0).totalCount;
                        }
                        logsNumberText.setText(
                                MainActivity.appResources.getString(R.string.records_number)
                                + StringDecryptor.decrypt(-2438490518729767435L) + recordsCount
                        );

                        // set total pages count
                        totalPages = computePageCount(RoomLogsFragment.this, recordsCount);

                        // set page number
                        StringBuilder pageText = new StringBuilder();
                        pageText.append(MainActivity.appResources.getString(R.string.page_number));
                        pageText.append(StringDecryptor.decrypt(-2438490535909636619L));
                        ChatMessageFormatter.appendNumber(pageText, currentPage, -2438490553089505803L);
                        pageNumberText.setText(pageText.append(totalPages).toString());
                        // With no records, computePageCount returns 0, so recordsCount == 0 is
                        // checked on its own to still dim the next button.
                        if (totalPages == 1 || recordsCount == 0) {
                            nextPageButton.setAlpha(0.3f);
                        }
                        // The loading view is hidden only here, once the first page has arrived.
                        loadingView.setVisibility(View.GONE);
                    }
                }
        );

        nextPageButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The recordsCount check is needed because with no records totalPages is
                        // 0, which never equals currentPage.
                        // The page is read from offset, which moves at the tap, so a second tap
                        // before the first page arrives counts the page already asked for.
                        if (totalPages != offset / pageSize + 1 && recordsCount != 0) {
                            // Both bounds move by one page before the fetch. Going from page 1 to
                            // page 2, offset goes from 0 to 100 and limit from 100 to 200.
                            offset += pageSize;
                            limit += pageSize;
                            new RoomFetcher(
                                    getContext(),
                                    AppGlobals.currentRoom.id,
                                    offset,
                                    limit,
                                    new RoomFetcher.ItemsCallback() {
                                        @Override
                                        public void onItemsLoaded(ArrayList<LogEntry> entries) {
                                            adapter.items = entries;
                                            adapter.notifyDataSetChanged();
                                            // currentPage advances only when the data arrives, so
                                            // it lags behind offset while a fetch is in flight.
                                            currentPage++;
                                            StringBuilder pageText = new StringBuilder();
                                            pageText.append(MainActivity.appResources.getString(R.string.page_number));
                                            pageText.append(StringDecryptor.decrypt(-2438490561679440395L));
                                            ChatMessageFormatter.appendNumber(pageText, currentPage, -2438490578859309579L);
                                            pageNumberText.setText(pageText.append(totalPages).toString());
                                            if (currentPage >= 2) {
                                                prevPageButton.setAlpha(1f);
                                            }
                                            // Dims the next button on reaching the last page. With
                                            // 250 records totalPages is 3, so arriving on page 3
                                            // dims it.
                                            if (totalPages == currentPage) {
                                                nextPageButton.setAlpha(0.3f);
                                            }
                                        }
                                    }
                            );
                        }
                    }
                }
        );

        prevPageButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Page 1 is the floor, so this path never moves offset below 0.
                        // As with next, the page is read from offset, which the tap moves.
                        if (offset / pageSize + 1 <= 1) {
                            return;
                        }
                        // This mirrors the next button. Going from page 3 to page 2, offset goes
                        // from 200 to 100 and limit from 300 to 200.
                        offset -= pageSize;
                        limit -= pageSize;
                        new RoomFetcher(
                                getContext(),
                                AppGlobals.currentRoom.id,
                                offset,
                                limit,
                                new RoomFetcher.ItemsCallback() {
                                    @Override
                                    public void onItemsLoaded(ArrayList<LogEntry> entries) {
                                        adapter.items = entries;
                                        adapter.notifyDataSetChanged();
                                        currentPage--;
                                        StringBuilder pageText = new StringBuilder();
                                        pageText.append(MainActivity.appResources.getString(R.string.page_number));
                                        pageText.append(StringDecryptor.decrypt(-2438490587449244171L));
                                        ChatMessageFormatter.appendNumber(pageText, currentPage, -2438490604629113355L);
                                        pageNumberText.setText(pageText.append(totalPages).toString());
                                        if (currentPage == 1) {
                                            prevPageButton.setAlpha(0.3f);
                                        }
                                        // Restores the next button whenever the new page is before
                                        // the last one, so it comes back after stepping off the
                                        // last page.
                                        if (totalPages > currentPage) {
                                            nextPageButton.setAlpha(1f);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                        );
                    }
                }
        );

        // RoomLogsActionListener reaches this fragment through its fragment field, and the popup
        // action listeners read their Context and paging state from it.
        adapter.listener = new RoomLogsActionListener(this);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        applyColors();
    }

    /**
     * Rounds the page count up. With pageSize 100, 250 records give 2 full pages plus a partial
     * one, so 3; 200 records give exactly 2; 0 records give 0. The quotient is cast to int before
     * the partial page is added.
     */
    public static int computePageCount(RoomLogsFragment fragment, long recordsCount) {
        int pageCount = (int) (recordsCount / fragment.pageSize);
        return (recordsCount % fragment.pageSize == 0) ? pageCount : pageCount + 1;
    }
}
