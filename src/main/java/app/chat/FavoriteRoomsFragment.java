package app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.RoomListAdapter;

import com.BrivaNor.chat.R;

/**
 * Lists saved rooms from ChatDatabase and reloads them on each onResume call.
 */
public class FavoriteRoomsFragment extends Fragment {
    public RecyclerView favRoomsList;
    public RoomListAdapter adapter;
    public LoginDialog loginDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginDialog dialog = this.loginDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        // Reload the saved rooms into the list
        if (adapter != null) {
            adapter.rooms = ChatDatabase.loadFavoriteRooms(this.getContext());
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        this.favRoomsList = view.findViewById(R.id.fav_rooms_list);
        // The list's own size does not change with its contents, so item changes need no relayout
        // of the RecyclerView.
        this.favRoomsList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        // This first load happens at view creation. Later loads come from onResume.
        this.adapter = new RoomListAdapter(this.getContext(), ChatDatabase.loadFavoriteRooms(this.getContext()));
        this.favRoomsList.setLayoutManager(layoutManager);
        this.favRoomsList.setAdapter(this.adapter);
        this.adapter.listener = new RoomClickHandler(this);
        return view;
    }

    /**
     * Listener handed to the adapter; RoomListAdapter casts to it to reach this fragment.
     */
    public static class RoomClickHandler implements RoomListAdapter.RoomClickListener {
        public final FavoriteRoomsFragment fragment;

        public RoomClickHandler(FavoriteRoomsFragment fragment) {
            this.fragment = fragment;
        }
    }
}
