/*
 * Shows a room's reports one page at a time, with next and previous buttons, a record count and a
 * page label. onCreateView binds the views, shows the list or a permission text, loads the first
 * page through FeedLoader and wires the two buttons. Each load callback swaps the adapter's items
 * and updates the labels and button alpha, where 0.3 marks a button with nowhere to go and 1 marks
 * one that has somewhere to go. Paging state lives in public fields (offset, limit, currentPage,
 * pageCount, totalRecords) that ReportSendClickListener also reads and writes when it reloads the
 * page. applyColors repaints the views from the theme on creation and on each resume.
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
import app.chat.adapter.ReportAdapter;
import app.chat.api.FeedLoader;
import app.chat.model.Notice;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

import java.util.ArrayList;

public class RoomReportsFragment extends Fragment {

    public View topBorder;
    public RelativeLayout toolbar;
    public ImageView nextPageButton;
    public ImageView prevPageButton;
    public TextView pageNumberText;
    public TextView reportsNumberText;
    public RelativeLayout loadingView;
    public ReportAdapter adapter;
    public RelativeLayout reportsContainer;

    /**
     * Paging starts on page 1. offset and limit are computed once from these initializers, giving
     * 0 and 100. After that they move by pageSize on each tap, while currentPage changes only in
     * the load callbacks.
     */
    public int currentPage = 1;
    public int pageSize = 100;
    public int offset = (currentPage - 1) * pageSize;
    /**
     * limit is an end index, not a count: it stays offset + pageSize, so page 3 asks for 200 to
     * 300.
     */
    public int limit = currentPage * pageSize;
    /**
     * Taken from the totalCount of the first Notice returned, and 0 until a non-empty page
     * arrives.
     */
    public long totalRecords = 0;
    public int pageCount = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_reports, container, false);
        topBorder = view.findViewById(R.id.top_border);
        toolbar = view.findViewById(R.id.tool);
        nextPageButton = view.findViewById(R.id.next_page);
        prevPageButton = view.findViewById(R.id.prev_page);
        pageNumberText = view.findViewById(R.id.page_number);
        reportsNumberText = view.findViewById(R.id.reports_number);
        RecyclerView recyclerView = view.findViewById(R.id.reports_list_view);
        reportsContainer = view.findViewById(R.id.reports_container);
        loadingView = view.findViewById(R.id.loading);
        TextView permText = view.findViewById(R.id.perm_text);

        nextPageButton.setImageBitmap(HexUtils.decodeAssetBitmap(getContext(), StringDecryptor.decrypt(-2438493821559618059L)));
        prevPageButton.setImageBitmap(HexUtils.decodeAssetBitmap(getContext(), StringDecryptor.decrypt(-2438493868804258315L)));

        // Only the visibility changes here; the first page is still loaded below even when the
        // container is hidden.
        if (AppGlobals.currentUser.permissions.canViewReports) {
            reportsContainer.setVisibility(View.VISIBLE);
            permText.setVisibility(View.GONE);
        } else {
            reportsContainer.setVisibility(View.GONE);
            permText.setVisibility(View.VISIBLE);
        }

        recyclerView.setHasFixedSize(true);
        adapter = new ReportAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // applyColors needs topBorder, toolbar and reportsContainer, so it runs only after they
        // are bound above.
        applyColors();

        // Starting state: page 1 cannot go back, and the callback dims next if there is only one
        // page or none.
        nextPageButton.setAlpha(1f);
        prevPageButton.setAlpha(0.3f);

        // The loading view stays visible until this first reply hides it.
        new FeedLoader(getContext(), AppGlobals.currentRoom.id, offset, limit, new FeedLoader.FeedCallback() {
            @Override
            public void onFeedLoaded(ArrayList<Notice> items) {
                adapter.items = items;
                adapter.notifyDataSetChanged();

                // An empty result leaves totalRecords as it was, which is 0 on a fresh fragment.
                if (items.size() != 0) {
                    totalRecords = items.get(0).totalCount;
                }
                reportsNumberText.setText(MainActivity.appResources.getString(R.string.records_number) + StringDecryptor.decrypt(-2438492666213415435L) + totalRecords);
                // e.g. 250 records give pageCount 3.
                pageCount = computePageCount(RoomReportsFragment.this, totalRecords);
                StringBuilder builder = new StringBuilder();
                builder.append(MainActivity.appResources.getString(R.string.page_number));
                builder.append(StringDecryptor.decrypt(-2438492683393284619L));
                ChatMessageFormatter.appendNumber(builder, currentPage, -2438492700573153803L);
                pageNumberText.setText(builder.append(pageCount).toString());
                if (pageCount == 1 || totalRecords == 0) {
                    nextPageButton.setAlpha(0.3f);
                }

                loadingView.setVisibility(View.GONE);
            }
        });

        nextPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // totalRecords is checked as well, because with no records pageCount is 0 and
                // would never equal currentPage.
                // The page is read from offset, which moves at the tap, so a second tap before
                // the first reply counts the page already asked for.
                if (pageCount != offset / pageSize + 1 && totalRecords != 0) {
                    // Both ends move forward together, e.g. offset 0 and limit 100 become 100 and
                    // 200 for page 2.
                    offset = offset + pageSize;
                    limit = limit + pageSize;
                    new FeedLoader(getContext(), AppGlobals.currentRoom.id, offset, limit, new FeedLoader.FeedCallback() {
                        @Override
                        public void onFeedLoaded(ArrayList<Notice> items) {
                            adapter.items = items;
                            adapter.notifyDataSetChanged();
                            // currentPage moves only once the page arrives, so it can lag behind
                            // offset while a request is pending.
                            currentPage++;
                            StringBuilder builder = new StringBuilder();
                            builder.append(MainActivity.appResources.getString(R.string.page_number));
                            builder.append(StringDecryptor.decrypt(-2438492709163088395L));
                            ChatMessageFormatter.appendNumber(builder, currentPage, -2438492726342957579L);
                            pageNumberText.setText(builder.append(pageCount).toString());
                            if (currentPage >= 2) {
                                prevPageButton.setAlpha(1f);
                            }
                            // Reaching the last page dims next; with pageCount 3, that happens
                            // when currentPage becomes 3.
                            if (pageCount == currentPage) {
                                nextPageButton.setAlpha(0.3f);
                            }
                        }
                    });
                }
            }
        });

        prevPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops offset from going below 0 on page 1.
                // As with next, the page is read from offset, which the tap moves.
                if (offset / pageSize + 1 <= 1) {
                    return;
                }
                // Reverses the next step, e.g. offset 100 and limit 200 go back to 0 and 100.
                offset = offset - pageSize;
                limit = limit - pageSize;
                new FeedLoader(getContext(), AppGlobals.currentRoom.id, offset, limit, new FeedLoader.FeedCallback() {
                    @Override
                    public void onFeedLoaded(ArrayList<Notice> items) {
                        adapter.items = items;
                        adapter.notifyDataSetChanged();
                        currentPage--;
                        StringBuilder builder = new StringBuilder();
                        builder.append(MainActivity.appResources.getString(R.string.page_number));
                        builder.append(StringDecryptor.decrypt(-2438492734932892171L));
                        ChatMessageFormatter.appendNumber(builder, currentPage, -2438492752112761355L);
                        pageNumberText.setText(builder.append(pageCount).toString());
                        if (currentPage == 1) {
                            prevPageButton.setAlpha(0.3f);
                        }
                        // Stepping back from the last page brightens next again whenever a later
                        // page remains.
                        if (pageCount > currentPage) {
                            nextPageButton.setAlpha(1f);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        // Set after the button listeners are wired and the first load is started; the adapter
        // reaches the fragment through this listener.
        adapter.listener = new ReportsFragmentListener(this);
        return view;
    }

    // Number of pages needed for the records, counting a partial last page.
    public static int computePageCount(RoomReportsFragment fragment, long totalRecords) {
        // Integer division counts the full pages, e.g. 250 / 100 = 2, and the remainder check adds
        // one for the 50 left over, giving 3. 200 records give exactly 2, and 0 records give 0.
        int pageCount = (int) (totalRecords / fragment.pageSize);
        if (totalRecords % fragment.pageSize != 0) {
            pageCount++;
        }
        return pageCount;
    }

    /**
     * Calls super.onResume and reapplies the theme colors.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyColors();
    }

    /**
     * Each theme value goes through Color.parseColor, which throws IllegalArgumentException on a
     * string it cannot parse. This method also needs onCreateView to have bound the three views
     * first.
     */
    public final void applyColors() {
        topBorder.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        toolbar.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
        reportsContainer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.backgroundColor));
    }

}
