/*
 * Filters FilterableRoomAdapter's allItems by a case-insensitive substring of each room's label or
 * number, then replaces the adapter's items with the matches.
 */
package app.chat.adapter;

import android.widget.Filter;

import java.util.ArrayList;

import app.chat.model.Badge;

public class RoomFilter extends Filter {

    public final FilterableRoomAdapter adapter;

    public RoomFilter(FilterableRoomAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<Badge> filteredList = new ArrayList<>();
        // A null or empty query yields an empty list, not every room. The length check comes
        // before trim, so a query of spaces becomes empty and then matches every room, since
        // contains("") is true.
        if (constraint != null && constraint.length() != 0) {
            String filterPattern = constraint.toString().toLowerCase().trim();
            for (Badge item : adapter.allItems) {
                if (item.label.toLowerCase().contains(filterPattern) || String.valueOf(item.number).toLowerCase().contains(filterPattern)) {
                    filteredList.add(item);
                }
            }
        }
        results.values = filteredList;
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items.clear();
        adapter.items.addAll((ArrayList) results.values);
        adapter.notifyDataSetChanged();
    }
}
