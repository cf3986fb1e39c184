/*
 * Shows a searchable list of rooms in a RecyclerView. The full list is kept in allItems, while
 * items holds only what RoomFilter last published. items starts empty, so rows appear only after a
 * filter run. Each bind colours the row by the room's offset, reads the favorite state from
 * ChatDatabase and attaches a FilterableFavoriteToggleClickListener, while a tap on the row opens
 * a LoginDialog through the search fragment held by the listener.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatDatabase;
import app.chat.HexUtils;
import app.chat.LoginDialog;
import app.chat.SearchFragment;
import app.chat.model.Badge;

import com.BrivaNor.chat.R;

import java.util.ArrayList;

import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

public class FilterableRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public ArrayList<Badge> items;
    public ArrayList<Badge> allItems;
    public Context context;
    public OnFilterRoomClickListener listener;

    /**
     * Both lists are fresh copies of the argument, so later changes to the caller's list are not
     * seen here. items is then cleared, which leaves getItemCount at zero until publishResults
     * fills it.
     */
    public FilterableRoomAdapter(Context context, ArrayList<Badge> items) {
        this.items = new ArrayList<>(items);
        this.allItems = new ArrayList<>(items);
        this.context = context;
        this.items.clear();
    }

    public interface OnFilterRoomClickListener {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ChatMessageFormatter.inflate(parent, R.layout.room_list_view, parent, false);
        // The holder takes the listener value current at creation. A holder made before listener
        // is set keeps null and ignores row taps.
        return new FilterableRoomViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FilterableRoomAdapter.FilterableRoomViewHolder filterableRoomViewHolder = (FilterableRoomAdapter.FilterableRoomViewHolder) holder;
        Badge item = items.get(position);
        filterableRoomViewHolder.roomName.setText(item.label);
        filterableRoomViewHolder.roomCount.setText(String.valueOf(item.userCount));
        // The cut is inclusive: an offset of 150 takes the first image and colour pair, and 149
        // takes the second.
        if (item.offset >= 150) {
            filterableRoomViewHolder.roomImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438423903787006475L)));
            filterableRoomViewHolder.roomView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(-2438423976801450507L)));
        } else {
            filterableRoomViewHolder.roomImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438424011161188875L)));
            filterableRoomViewHolder.roomView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(-2438424071290731019L)));
        }
        // The toggle is set from ChatDatabase by item.number on every bind, because a recycled
        // holder still shows the previous room's state. setChecked does not fire the
        // OnClickListener, so these calls write nothing back.
        boolean exists = ChatDatabase.isFavoriteRoom(context, item.number);
        if (exists)
            filterableRoomViewHolder.favoriteToggle.setChecked(true);
        else
            filterableRoomViewHolder.favoriteToggle.setChecked(false);
        filterableRoomViewHolder.favoriteToggle.setOnClickListener(new FilterableFavoriteToggleClickListener(this, filterableRoomViewHolder, item));
        exists = ChatDatabase.isFavoriteRoom(context, item.number);
        if (exists)
            filterableRoomViewHolder.favoriteToggle.setChecked(true);
        else
            filterableRoomViewHolder.favoriteToggle.setChecked(false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new RoomFilter, and each one writes into this adapter's items.
        return new RoomFilter(FilterableRoomAdapter.this);
    }

    public static class FilterableRoomViewHolder extends RecyclerView.ViewHolder {
        public ImageView roomImage;
        public TextView roomCount, roomName;
        public ToggleButton favoriteToggle;
        public LinearLayout roomView;

        public FilterableRoomViewHolder(View itemView, final OnFilterRoomClickListener listener) {
            super(itemView);
            roomImage = itemView.findViewById(R.id.room_img);
            roomCount = itemView.findViewById(R.id.room_count);
            roomName = itemView.findViewById(R.id.room_name);
            favoriteToggle = itemView.findViewById(R.id.add_to_favorite);
            roomView = itemView.findViewById(R.id.room_view);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                int position = getAdapterPosition();
                                // -1 means the holder has no adapter position
                                if (position != -1) {
                                    // The listener must be a SearchFragment.OnSearchRoomListener,
                                    // or this cast throws. The room is taken from that fragment's
                                    // searchAdapter by position, which matches this row only when
                                    // searchAdapter is this adapter. The dialog is kept in
                                    // fragment.dialog.
                                    SearchFragment.OnSearchRoomListener searchListener = (SearchFragment.OnSearchRoomListener) listener;
                                    Badge room = searchListener.fragment.searchAdapter.items.get(position);
                                    searchListener.fragment.dialog = new LoginDialog(searchListener.fragment.getContext(), searchListener.fragment.getActivity(), room);
                                    searchListener.fragment.dialog.show(searchListener.fragment.getParentFragmentManager(), null);
                                }
                            }
                        }
                    });
        }
    }
}
