package app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BrivaNor.chat.R;

import java.util.ArrayList;

import app.chat.adapter.CityListAdapter;
import app.chat.api.RoomDataParser;
import app.chat.api.RoomLoader;
import app.chat.model.Stats;

/**
 * Home screen with the cities and rooms lists. After a reuse or reload, rooms points at the shared
 * AppGlobals.homeCities rather than holding its own copy.
 */
public class HomeFragment extends Fragment {

    public RoomDataParser cityLoader;
    public RoomLoader roomLoader;

    public ArrayList<Stats> rooms = new ArrayList<>();
    public CityListAdapter roomAdapter;

    public RecyclerView citiesList;
    public RecyclerView roomsList;

    public TextView alertText;
    public LinearLayout retryLayout;


    public boolean loaded = false;
    public static final int DEFAULT_MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        final View view = inflater.inflate(R.layout.fragment_home, container, false);
        retryLayout = view.findViewById(R.id.retry);
        Button retry = view.findViewById(R.id.try_again);
        citiesList = view.findViewById(R.id.cities);
        roomsList = view.findViewById(R.id.rooms);
        alertText = view.findViewById(R.id.alert_message);

        // The rooms list and the alert start hidden, so only the cities list shows at first.
        roomsList.setVisibility(View.GONE);
        alertText.setVisibility(View.GONE);

        cityLoader = new RoomDataParser(getContext(), new FragmentHolder(this));

        roomLoader = new RoomLoader(getContext(), new ChatFragmentCallback(this));

        // Fetches when nothing is cached, when loaded is set or when rooms is still empty (a new
        // fragment that reloadRooms did not point at the cache), and otherwise reuses the cached
        // list. roomAdapter is null the first time this runs, and rooms then already holds the cache.
        if (AppGlobals.homeCities.isEmpty() || loaded || rooms.isEmpty()) roomLoader.fetchRooms();
        else if (roomAdapter != null) {
            rooms = AppGlobals.homeCities;
            roomAdapter.setCities(rooms);
        }

        //Set up our Recyclerview
        citiesList.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Built after the branch above, so it picks up rooms as reassigned there.
        roomAdapter = new CityListAdapter(getContext(), rooms);

        citiesList.setLayoutManager(manager);
        citiesList.setAdapter(roomAdapter);
        roomAdapter.listener = new CityClickHandler(this);

        retry.setOnClickListener(new AlertClickListener(this));

        return view;
    }

    /**
     * Points rooms at the shared cached list and passes it to the adapter, but only once the view
     * has been built.
     */
    public void reloadRooms() {
        rooms = AppGlobals.homeCities;
        if (roomAdapter != null) roomAdapter.setCities(rooms);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (roomAdapter != null) roomAdapter.notifyDataSetChanged();
    }

    /**
     * Listener handed to cityLoader; LoadErrorListener and RoomViewUpdater cast to it to reach
     * the fragment.
     */
    public static class FragmentHolder implements RoomDataParser.RoomDataListener {
        public final HomeFragment homeFragment;

        public FragmentHolder(HomeFragment homeFragment) {
            this.homeFragment = homeFragment;
        }

        @Override
        public void onLoaded(ArrayList<Stats> serverList) {

        }
    }

    /**
     * Listener handed to roomLoader; RoomLoader casts to it to reach the fragment.
     */
    public static class ChatFragmentCallback implements RoomLoader.RoomLoaderListener {
        public final HomeFragment homeFragment;

        public ChatFragmentCallback(HomeFragment homeFragment) {
            this.homeFragment = homeFragment;
        }

        @Override
        public void onLoaded(ArrayList<Stats> serverList) {

        }
    }

}
