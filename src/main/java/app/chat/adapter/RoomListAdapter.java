/*
 * Lists rooms in a RecyclerView, showing each room's name, its user count, an image and background
 * chosen by the room's offset, and a favorite toggle whose checked state comes from the local
 * database. Changes to the toggle go to RoomFavoriteCheckListener, which may reload rooms. Tapping
 * a row casts the listener to FavoriteRoomsFragment.RoomClickHandler and opens a LoginDialog for
 * the room taken from that fragment's adapter list.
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
import app.chat.FavoriteRoomsFragment;
import app.chat.HexUtils;
import app.chat.LoginDialog;
import app.chat.model.Badge;
import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.R;

import java.util.ArrayList;

import static app.strings.StringDecryptor.decrypt;

public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.RoomViewHolder> {
    /**
     * Read when each holder is created; holders made while it is null ignore row taps.
     */
    public RoomClickListener listener;
    public ArrayList<Badge> rooms;
    public Context context;

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ChatMessageFormatter.inflate(parent, R.layout.room_list_view, parent, false);
        return new RoomListAdapter.RoomViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        Badge room = rooms.get(position);

        holder.roomNameText.setText(room.label);
        holder.roomCountText.setText(String.valueOf(room.userCount));
        // The threshold is inclusive: offset 150 picks the first image and background, and 149
        // picks the second. Both colors come from decoded strings, and Color.parseColor throws if
        // either one is not a valid color.
        if(room.offset >= 150){
            holder.roomImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, decrypt(-2438420832885389835L)));
            holder.roomLayout.setBackgroundColor(Color.parseColor(decrypt(-2438420905899833867L)));
        }else {
            holder.roomImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, decrypt(-2438420940259572235L)));
            holder.roomLayout.setBackgroundColor(Color.parseColor(decrypt(-2438421000389114379L)));
        }

        // Order matters here. StateListDrawable uses the first entry that matches, and the empty
        // state set matches every state, so the checked entry must be added before it.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, HexUtils.loadAssetDrawable(context, decrypt(-2438421034748852747L)));
        states.addState(new int[]{}, HexUtils.loadAssetDrawable(context, decrypt(-2438421086288460299L)));
        holder.favoriteToggle.setBackground(states);
        // The listener left from the holder's previous row goes first, so setting the checked
        // state below does not fire it for that row's room.
        holder.favoriteToggle.setOnCheckedChangeListener(null);
        // The toggle's checked state follows whether the database holds a record for room.number.
        if (ChatDatabase.isFavoriteRoom(context, room.number)) {
            holder.favoriteToggle.setChecked(true);
        }else{
            holder.favoriteToggle.setChecked(false);
        }
        // Each bind creates a fresh listener bound to this row's room, so a recycled toggle never
        // acts on the room it showed before.
        holder.favoriteToggle.setOnCheckedChangeListener(new RoomFavoriteCheckListener(RoomListAdapter.this, room));
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public static class RoomViewHolder extends RecyclerView.ViewHolder {
        public ImageView roomImage;
        public TextView roomCountText;
        public TextView roomNameText;
        public ToggleButton favoriteToggle;
        public LinearLayout roomLayout;
        public RoomViewHolder(View view, RoomClickListener listener) {
            super(view);
            roomImage = view.findViewById(R.id.room_img);
            roomCountText = view.findViewById(R.id.room_count);
            roomNameText = view.findViewById(R.id.room_name);
            favoriteToggle = view.findViewById(R.id.add_to_favorite);
            roomLayout = view.findViewById(R.id.room_view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            FavoriteRoomsFragment.RoomClickHandler handler = (FavoriteRoomsFragment.RoomClickHandler) listener;
                            // The room comes from the fragment's adapter, not from this adapter's
                            // list. A listener of any other type throws ClassCastException.
                            Badge room = handler.fragment.adapter.rooms.get(position);
                            // The dialog is stored on the fragment, replacing any earlier one, and
                            // is then shown through the parent fragment manager with a null tag.
                            handler.fragment.loginDialog = new LoginDialog(handler.fragment.getContext(), handler.fragment.getActivity(), room);
                            FavoriteRoomsFragment fragment = handler.fragment;
                            fragment.loginDialog.show(fragment.getParentFragmentManager(), null);
                        }
                    }
                }
            });
        }
    }

    public interface RoomClickListener{
    }

    /**
     * The list is kept by reference, not copied, and RoomFavoriteCheckListener may later replace
     * it.
     */
    public RoomListAdapter(Context context, ArrayList<Badge> rooms) {
        this.rooms = rooms;
        this.context = context;
    }
}
