/*
 * Gives the adapter's click handling and the popup listeners access to the reports fragment and
 * its paging state.
 */
package app.chat.logs;

import app.chat.adapter.ReportAdapter;

public class ReportsFragmentListener implements ReportAdapter.OnReportClickListener {

    public final RoomReportsFragment fragment;

    public ReportsFragmentListener(RoomReportsFragment fragment) {
        this.fragment = fragment;
    }

}
