package app.chat;

import app.chat.adapter.RoomAdapter;
import app.chat.model.Badge;

public final class RoomSelectListener implements RoomAdapter.OnRoomClickListener {
    public final MoreFragment host;

    public RoomSelectListener(MoreFragment host) {
        this.host = host;
    }

    @Override
    public final void onRoomClick(int position) {
        // position indexes AppGlobals.filteredRooms directly, so it must stay in range of that list.
        // The dialog is kept in host.dialog.
        Badge badge = AppGlobals.filteredRooms.get(position);
        (host.dialog = new LoginDialog(host.getContext(), host.getActivity(), badge)).show(host.getParentFragmentManager(), null);
    }
}
