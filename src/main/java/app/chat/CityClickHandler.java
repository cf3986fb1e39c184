package app.chat;

import com.BrivaNor.chat.MainActivity;

import app.chat.adapter.CityListAdapter;
import app.chat.model.Badge;
import app.chat.model.Stats;
import app.strings.StringDecryptor;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Opens the rooms of the tapped city, sorted by DescendingCountComparator.
 */
public final class CityClickHandler implements CityListAdapter.CityClickListener {
    public final HomeFragment fragment;

    public CityClickHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCityClick(int position) {
        Stats city = (Stats) fragment.roomAdapter.cities.get(position);
        ArrayList<Badge> roomList = new ArrayList<>();
        // City 1 also collects every room whose offset is at least 150.
        for (Badge room : AppGlobals.rooms) {
            if (city.id == 1 && room.offset >= 150) {
                roomList.add(room);
            } else if (room.cityId == city.id) {
                roomList.add(room);
            }
        }
        Collections.sort(roomList, new DescendingCountComparator(fragment));
        // RoomsFragment reads cityRooms when its view is made, so the list must be set before
        // the fragment is shown.
        AppGlobals.cityRooms = roomList;
        // Without a host activity the list is still replaced but no navigation happens.
        if (fragment.getActivity() != null) {
            ((MainActivity) fragment.getActivity()).setFragment(0, new RoomsFragment());
            MainActivity.backStage = StringDecryptor.decrypt(-2438472200694249995L);
        }
    }
}
