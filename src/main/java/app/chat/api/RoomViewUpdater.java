package app.chat.api;

import android.view.View;
import android.widget.Toast;

import app.chat.ChatDatabase;
import app.chat.AppGlobals;
import app.chat.HomeFragment;
import app.chat.HomeFragment.FragmentHolder;
import app.chat.adapter.CityListAdapter;
import app.chat.model.Badge;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.strings.StringDecryptor;

import java.util.Objects;

/**
 * Runs after the room detail request. It syncs stored records, then refreshes the counters and the
 * list.
 */
public class RoomViewUpdater implements RequestQueue.RequestFinishedListener<Object> {

    public final RoomDataParser loader;

    public RoomViewUpdater(RoomDataParser loader) {
        this.loader = loader;
    }

    @Override
    public void onRequestFinished(Request<Object> response) {
                FragmentHolder listener = (FragmentHolder) loader.listener;
        HomeFragment homeFragment = listener.homeFragment;
        Objects.requireNonNull(homeFragment);

        // A failure for one badge shows a toast and moves on to the next badge.
        for (Badge r : AppGlobals.rooms) {
            try {
                if (ChatDatabase.isFavoriteRoom(homeFragment.getContext(), r.number))
                    ChatDatabase.updateFavoriteRoom(homeFragment.getContext(), r);

            } catch (Exception e) {
                Toast.makeText(homeFragment.getContext(), StringDecryptor.decrypt(-2438472119089871371L), Toast.LENGTH_SHORT).show();
            }
        }

                // Activity views are touched only while getActivity() is non-null.
                if (listener.homeFragment.getActivity() != null) {
            MainActivity activity = (MainActivity) listener.homeFragment.getActivity();
            int userCount = 0;
                        // userCount sums badge.userCount. For example, counts 3 and 5 give 8 users for
                        // 2 rooms.
                        for (Badge badge : AppGlobals.rooms) {
                userCount += badge.userCount;
            }
            int roomCount = AppGlobals.rooms.size();

            activity.userCount.setText(ChatMessageFormatter.format(userCount).append(StringDecryptor.decrypt(-2438474670300445195L)).append(activity.getString(R.string.user)).toString());
            activity.roomCount.setText(ChatMessageFormatter.format(roomCount).append(StringDecryptor.decrypt(-2438474678890379787L)).append(activity.getString(R.string.room)).toString());

            CityListAdapter cityListAdapter = homeFragment.roomAdapter;
            if (cityListAdapter != null)
                cityListAdapter.setCities(homeFragment.rooms);

            activity.loadingLayout.setVisibility(View.GONE);
        }
    }
}
