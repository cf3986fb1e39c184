package app.chat.adapter;

import android.view.View;
import android.widget.Toast;

import app.chat.ChatDatabase;
import app.chat.model.Badge;

import app.strings.StringDecryptor;

/**
 * Saves or removes the row's Badge as a favorite when its toggle is tapped.
 */
public class FavoriteToggleClickListener implements View.OnClickListener {
        public final RoomAdapter adapter;
        public final RoomAdapter.RoomViewHolder holder;
        public final Badge item;

        public FavoriteToggleClickListener(RoomAdapter adapter, RoomAdapter.RoomViewHolder holder, Badge item) {
            this.adapter = adapter;
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // A ToggleButton flips its checked state before this runs, so checked means it was
            // just turned on and the item is inserted. Unchecked deletes by item.number, the same
            // key isFavoriteRoom checks.
            if (holder.favoriteToggle.isChecked()) {
                Toast.makeText(adapter.context, StringDecryptor.decrypt(-2438423014728776203L), Toast.LENGTH_SHORT).show();
                ChatDatabase.addFavoriteRoom(adapter.context, item);
            } else {
                Toast.makeText(adapter.context, StringDecryptor.decrypt(-2438423169347598859L), Toast.LENGTH_SHORT).show();
                ChatDatabase.deleteFavoriteRoom(adapter.context, item.number);
            }
        }
    }
