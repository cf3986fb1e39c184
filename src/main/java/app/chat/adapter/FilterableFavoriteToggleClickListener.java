/*
 * Saves or removes one room as a favorite when the favorite toggle in a filtered room row is
 * tapped, and shows a short toast in each case. FilterableRoomAdapter creates one for each bind,
 * holding the adapter for its context, the row holder whose toggle state is read, and the Badge
 * that is stored.
 */
package app.chat.adapter;

import android.view.View;
import android.widget.Toast;

import app.chat.ChatDatabase;
import app.chat.model.Badge;

import app.strings.StringDecryptor;

public class FilterableFavoriteToggleClickListener implements View.OnClickListener {
        public final FilterableRoomAdapter adapter;
        public final FilterableRoomAdapter.FilterableRoomViewHolder holder;
        public final Badge item;

        /**
         * All three references are fixed at construction, and the adapter attaches a new listener
         * on each bind, so a recycled holder never acts on the Badge it showed before.
         */
        public FilterableFavoriteToggleClickListener(FilterableRoomAdapter adapter, FilterableRoomAdapter.FilterableRoomViewHolder holder, Badge item) {
            this.adapter = adapter;
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The ToggleButton has already flipped when this runs. Checked inserts the badge.
            // Unchecked deletes it by item.number, the key isFavoriteRoom reads back.
            if (holder.favoriteToggle.isChecked()) {
                Toast.makeText(adapter.context, StringDecryptor.decrypt(-2438423611729230347L), Toast.LENGTH_SHORT).show();
                ChatDatabase.addFavoriteRoom(adapter.context, item);
            } else {
                Toast.makeText(adapter.context, StringDecryptor.decrypt(-2438423766348053003L), Toast.LENGTH_SHORT).show();
                ChatDatabase.deleteFavoriteRoom(adapter.context, item.number);
            }
        }
    }
