/*
 * Gives the log adapter's action listeners access to the RoomLogsFragment they act on, for
 * Context, strings and paging state.
 */
package app.chat.logs;

import app.chat.adapter.LogAdapter;

public class RoomLogsActionListener implements LogAdapter.LogActionListener {
    public final RoomLogsFragment fragment;

    public RoomLogsActionListener(RoomLogsFragment fragment) {
        this.fragment = fragment;
    }
}
