package app.chat.api;

import android.view.View;
import android.widget.Toast;

import app.chat.ChatDatabase;
import app.chat.ChatState;
import app.chat.HomeFragment;
import app.chat.HomeFragment.FragmentHolder;
import app.chat.adapter.CityListAdapter;
import app.chat.model.Badge;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;

import java.util.Objects;

/**
 * Runs after the room detail request. It syncs stored records, then refreshes the counters and the
 * list.
 */
public class RoomViewUpdater implements c.b.b.p.a_2<Object> {

    public final RoomDataParser loader;

    public RoomViewUpdater(RoomDataParser loader) {
        this.loader = loader;
    }

    @Override
    public void a(c.b.b.o<Object> response) {
                FragmentHolder listener = (FragmentHolder) loader.listener;
        HomeFragment homeFragment = listener.homeFragment;
        int i = HomeFragment.initialValue;
        Objects.requireNonNull(homeFragment);

        // A failure for one badge shows a toast and moves on to the next badge.
        for (Badge r : ChatState.rooms) {
            try {
                if (ChatDatabase.hasRecord(homeFragment.k(), r.limit))
                    ChatDatabase.updateAccount(homeFragment.k(), r);

            } catch (Exception e) {
                Toast.makeText(homeFragment.k(), StringDecryptor.decrypt(-2438472119089871371L), Toast.LENGTH_SHORT).show();
            }
        }

                // Activity views are touched only while g() is non-null.
                if (listener.homeFragment.g() != null) {
            MainActivity activity = (MainActivity) listener.homeFragment.g();
            int userCount = 0;
                        // userCount sums badge.count. For example, counts 3 and 5 give 8 users for
                        // 2 rooms.
                        for (Badge badge : ChatState.rooms) {
                userCount += badge.count;
            }
            int roomCount = ChatState.rooms.size();

            activity.userCountView.setText(ChatMessageFormatter.format(userCount).append(StringDecryptor.decrypt(-2438474670300445195L)).append(activity.getString(R.string.user)).toString());
            activity.roomCountView.setText(ChatMessageFormatter.format(roomCount).append(StringDecryptor.decrypt(-2438474678890379787L)).append(activity.getString(R.string.room)).toString());

                        HomeFragment homeFragment1 = listener.homeFragment;
            CityListAdapter cityListAdapter = homeFragment1.roomAdapter;
            if (cityListAdapter != null)
                cityListAdapter.setCities(homeFragment1.rooms);

            ((MainActivity) listener.homeFragment.g()).loadingLayout.setVisibility(View.GONE);
        }
    }
}
