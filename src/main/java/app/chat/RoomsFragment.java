package app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.RoomAdapter;
import app.chat.model.Badge;

import com.BrivaNor.chat.R;

/**
 * Lists the rooms in AppGlobals.cityRooms and opens a LoginDialog for the tapped room.
 */
public class RoomsFragment extends Fragment {
    public RecyclerView roomsList;
    public LoginDialog roomDialog;
    public RoomAdapter roomsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rooms, viewGroup, false);
        roomsList = view.findViewById(R.id.rooms_list);
        TextView alert = view.findViewById(R.id.alert_message);
        // An empty list shows the alert message in place of the list.
        if(AppGlobals.cityRooms.size() == 0)
        {
            roomsList.setVisibility(View.GONE);
            alert.setVisibility(View.VISIBLE);
        }
        else
        {
            roomsList.setVisibility(View.VISIBLE);
            alert.setVisibility(View.GONE);
        }
        roomsList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        roomsAdapter = new RoomAdapter(getContext(), AppGlobals.cityRooms);
        roomsList.setLayoutManager(layoutManager);
        roomsList.setAdapter(roomsAdapter);
        roomsAdapter.listener = new RoomAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(int position) {
                // The position is looked up in AppGlobals.cityRooms as it is at click time, so it
                // must still be the list the adapter shows.
                final Badge room = AppGlobals.cityRooms.get(position);
                roomDialog = new LoginDialog(getContext(), getActivity(), room);
                roomDialog.show(getParentFragmentManager(), null);
            }
        };
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is dismissed only when it exists and its entered flag is set.
        if (roomDialog != null && roomDialog.entered) {
            roomDialog.dismiss();
        }
        // roomsAdapter is null until onCreateView has run.
        if (roomsAdapter != null) {
            roomsAdapter.notifyDataSetChanged();
        }
    }

}
