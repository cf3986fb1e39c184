package app.chat;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;

import app.chat.adapter.CityListAdapter;
import app.chat.adapter.RoomAdapter;
import app.chat.model.Badge;
import app.chat.model.Stats;

public final class ItemSelectListener implements CityListAdapter.CityClickListener {

    public final MoreFragment fragment;

    /**
     * Filters rooms for the tapped city, then swaps the city list for the room list.
     */
    @Override
    public final void onCityClick(int position) {
        Stats stats = this.fragment.adapter.cities.get(position);
        ArrayList<Badge> matchingRooms = new ArrayList<>();
        for (Badge room : AppGlobals.rooms) {
            // && binds tighter than ||. A room matches when its cityId equals the city id, or when
            // the city id is 1 and the room offset is at least 150. For example, city 1 takes a
            // room with offset 200 and cityId 7.
            if (stats.id == 1 && room.offset >= 150 || room.cityId == stats.id) {
                matchingRooms.add(room);
            }
        }

        Collections.sort(matchingRooms, MessageOrderComparator.INSTANCE);
        // The adapter below is given this same list instance.
        AppGlobals.filteredRooms = matchingRooms;
        this.fragment.citiesList.setVisibility(View.GONE);
        this.fragment.roomsList.setVisibility(View.VISIBLE);
        // An empty result shows the alert message instead of a bare list.
        if (AppGlobals.filteredRooms.size() == 0) {
            this.fragment.alertMessage.setVisibility(View.VISIBLE);
        } else {
            this.fragment.alertMessage.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.fragment.getContext());
        RoomAdapter roomAdapter = new RoomAdapter(this.fragment.getContext(), AppGlobals.filteredRooms);
        this.fragment.roomsList.setLayoutManager(layoutManager);
        this.fragment.roomsList.setAdapter(roomAdapter);
        // Taps on rooms in the new list go to RoomSelectListener.
        roomAdapter.listener = new RoomSelectListener(this.fragment);
    }

    public ItemSelectListener(MoreFragment fragment) {
        this.fragment = fragment;
    }
}
