/*
 * Reacts to a room's favorite toggle in RoomListAdapter. Checking it only shows a toast.
 * Unchecking shows another toast, deletes the room's favorite record and reloads the adapter's
 * list from the database.
 */
package app.chat.adapter;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.chat.ChatDatabase;
import app.chat.model.Badge;

import static app.strings.StringDecryptor.decrypt;

public class RoomFavoriteCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RoomListAdapter adapter;
    public final Badge room;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked){
            Toast toast = Toast.makeText(adapter.context, decrypt(-2438420540827613707L), Toast.LENGTH_SHORT);
            toast.show();
        }else{
            Toast toast = Toast.makeText(adapter.context, decrypt(-2438420695446436363L), Toast.LENGTH_SHORT);
            toast.show();
            // Unchecking deletes the record keyed by room.number and then replaces the whole list
            // with what the database still holds.
            ChatDatabase.deleteFavoriteRoom(adapter.context, room.number);
            adapter.rooms = ChatDatabase.loadFavoriteRooms(adapter.context);
            // The reloaded list may no longer hold the room just unchecked, so every row is
            // redrawn and the positions of later rows can shift.
            adapter.notifyDataSetChanged();
        }
    }

    public RoomFavoriteCheckListener(RoomListAdapter adapter, Badge room){
        this.adapter = adapter;
        this.room = room;
    }
}
