/*
 * Shows rooms in a RecyclerView, with each row coloured by the room's offset and carrying a
 * favorite toggle drawn from asset images. The toggle's state is read from ChatDatabase by the
 * room's number. Taps on the toggle go to FavoriteToggleClickListener, which writes the change
 * back. A tap on the row itself passes its adapter position to OnRoomClickListener.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatDatabase;
import app.chat.HexUtils;
import app.chat.model.Badge;

import com.BrivaNor.chat.R;

import java.util.ArrayList;

import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

public class RoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<Badge> items;
    public Context context;
    public OnRoomClickListener listener;

    public RoomAdapter(Context context, ArrayList<Badge> items) {
        // The caller's list is kept by reference, not copied, so changes the caller makes show up
        // after a notify call.
        this.items = items;
        this.context = context;
    }

    public interface OnRoomClickListener {
        void onRoomClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ChatMessageFormatter.inflate(parent, R.layout.room_list_view, parent, false);
        // Captures listener as it stands now, so holders created before it is set never report row
        // taps.
        return new RoomViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RoomViewHolder roomViewHolder = (RoomViewHolder) holder;
        Badge item = items.get(position);
        roomViewHolder.roomName.setText(item.label);
        roomViewHolder.roomCount.setText(String.valueOf(item.userCount));
        // An offset of 150 or more picks the first image and colour pair, so 150 and 149 fall on
        // different sides.
        if (item.offset >= 150) {
            roomViewHolder.roomImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438423306786552331L)));
            roomViewHolder.roomView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(-2438423379800996363L)));
        } else {
            roomViewHolder.roomImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438423414160734731L)));
            roomViewHolder.roomView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(-2438423474290276875L)));
        }
        StateListDrawable drawable = new StateListDrawable();
        // Order matters here. StateListDrawable uses the first entry whose states match, and the
        // empty set matches any state, so it must come after the checked entry or the checked
        // image would never show.
        drawable.addState(new int[]{android.R.attr.state_checked}, HexUtils.loadAssetDrawable(context, StringDecryptor.decrypt(-2438423508650015243L)));
        drawable.addState(new int[]{}, HexUtils.loadAssetDrawable(context, StringDecryptor.decrypt(-2438423560189622795L)));
        roomViewHolder.favoriteToggle.setBackground(drawable);
        // A new listener on each bind ties the toggle to this row's Badge and replaces the one
        // left from the holder's previous item.
        roomViewHolder.favoriteToggle.setOnClickListener(new FavoriteToggleClickListener(this, roomViewHolder, item));
        // setChecked runs after the listener is attached, but it does not fire an OnClickListener,
        // so syncing from the database writes nothing back.
        boolean exists = ChatDatabase.isFavoriteRoom(context, item.number);
        if (exists)
            roomViewHolder.favoriteToggle.setChecked(true);
        else roomViewHolder.favoriteToggle.setChecked(false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RoomViewHolder extends RecyclerView.ViewHolder {
        public ImageView roomImage;
        public TextView roomCount, roomName;
        public ToggleButton favoriteToggle;
        public LinearLayout roomView;

        public RoomViewHolder(View itemView, final OnRoomClickListener listener) {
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
                                    // The position is looked up at tap time, so it reflects any
                                    // moves since the bind.
                                    listener.onRoomClick(position);
                                }
                            }
                        }
                    });
        }
    }
}
