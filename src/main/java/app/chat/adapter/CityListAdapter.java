/*
 * Binds a list of city statistics into RecyclerView rows and reports taps by position. Each row
 * shows a name chosen by the app language, user and room counts each followed by a localized
 * label, and a flag image loaded from assets. setCities swaps in a whole new list and redraws
 * every row.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.model.Stats;
import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

import java.util.ArrayList;

import static app.strings.StringDecryptor.decrypt;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> {
    /**
     * Handed to each holder when it is created, so it must be set before rows are built. A null
     * value makes taps do nothing.
     */
    public CityClickListener listener;
    /**
     * The caller's list is used directly, not copied, and a null list makes getItemCount throw.
     */
    public ArrayList< Stats > cities;
    public Context context;

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ChatMessageFormatter.inflate(parent, R.layout.city_list_view, parent, false);
        return new CityListAdapter.CityViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        Stats room = cities.get(position);
        StringBuilder builder = new StringBuilder();
        // appendValue writes the count and a decoded string into the builder, and the localized
        // label is appended after it. The rooms text below is built the same way.
        ChatMessageFormatter.appendValue(builder, room.userCount, -2438420394798725643L);
        String users = builder.append(MainActivity.appResources.getString(R.string.user)).toString();
        StringBuilder builder1 = new StringBuilder();
        ChatMessageFormatter.appendValue(builder1, room.roomCount, -2438420403388660235L);
        String rooms = builder1.append(MainActivity.appResources.getString(R.string.room)).toString();
        // The native city name is used only when the language equals the decoded value; otherwise
        // the regular city name is used.
        String name = AppGlobals.language.equals(decrypt(-2438420411978594827L)) ? room.nativeName : room.label;
        holder.cityNameText.setText(name);
        holder.userCountText.setText(users);
        holder.roomCountText.setText(rooms);
        // The flag asset path is the country between a decoded prefix and suffix.
        String path = decrypt(-2438420424863496715L) + room.flag + decrypt(-2438420450633300491L);
        // The flag is decoded from assets again on every bind.
        holder.cityFlag.setImageBitmap(HexUtils.decodeAssetBitmap(context, path));
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {
        public ImageView cityFlag;
        public TextView cityNameText;
        public TextView userCountText;
        public TextView roomCountText;
        public CityViewHolder(View itemView, CityClickListener listener) {
            super(itemView);
            cityNameText = itemView.findViewById(R.id.city_name);
            userCountText = itemView.findViewById(R.id.user_count);
            roomCountText = itemView.findViewById(R.id.room_count);
            cityFlag = itemView.findViewById(R.id.city_flag);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Only the adapter position is passed, so the receiver must look the
                            // city up in its own list.
                            listener.onCityClick(position);
                        }
                    }
                }
            });
        }
    }

    public interface CityClickListener{
        void onCityClick(int position);
    }

    public CityListAdapter(Context context, ArrayList<Stats> cities) {
        this.context = context;
        this.cities = cities;
    }

    /**
     * Replaces the list reference rather than its contents. It then redraws every row, since
     * notifyDataSetChanged carries no detail about what changed.
     */
    public void setCities(ArrayList<Stats> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }
}
