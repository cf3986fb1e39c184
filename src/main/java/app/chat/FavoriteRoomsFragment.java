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
 * Lists saved rooms from ChatDatabase and reloads them on each b0 call.
 */
public class FavoriteRoomsFragment extends Fragment {
    public RecyclerView favRoomsList;
    public RoomListAdapter favoriteAdapter;
    public LoginDialog dialogFragment;

    @Override
    public void P() {
        this.M = true;
    }

    @Override
    public void b0() {
        this.M = true;
        LoginDialog dialog = this.dialogFragment;
        if (dialog != null) {
            dialog.z0(false, false);
        }

        // Reload the saved rooms into the list
        RoomListAdapter adapter = this.favoriteAdapter;
        if (adapter != null) {
            adapter.rooms = ChatDatabase.loadAccounts(this.k());
            adapter.k.b();
        }

    }

    @Override
    public View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        this.favRoomsList = (RecyclerView)view.findViewById(R.id.fav_rooms_list);
        // The list's own size does not change with its contents, so item changes need no relayout
        // of the RecyclerView.
        this.favRoomsList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.k());
        // This first load happens at view creation. Later loads come from b0.
        this.favoriteAdapter = new RoomListAdapter(this.k(), ChatDatabase.loadAccounts(this.k()));
        this.favRoomsList.setLayoutManager(layoutManager);
        this.favRoomsList.setAdapter(this.favoriteAdapter);
        this.favoriteAdapter.listener = new RoomListAdapter.RoomClickListener() {
        };
        return view;
    }
}
