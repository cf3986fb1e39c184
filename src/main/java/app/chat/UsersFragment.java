/*
 * Shows the users list in a RecyclerView and provides helpers around it. The list is a static
 * field, so every fragment instance and the adapter built in onCreateView share one ArrayList.
 * setUserIgnored and refreshAdapter redraw through that adapter, so onCreateView must run before
 * them. Static helpers turn a time in seconds into text, and sort users by level with level-zero
 * users moved to the end.
 */
package app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BrivaNor.chat.LinearLayoutManagerWrapper;
import com.BrivaNor.chat.R;

import app.chat.adapter.UsersListAdapter;
import app.chat.model.Server;
import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class UsersFragment extends Fragment {

    /**
     * Being static, the list outlives any single fragment instance. setUserIgnored locks on it
     * while writing.
     */
    public static ArrayList<Server> users = new ArrayList<>();
    public UsersListAdapter adapter;

    public PopupWindow popup;
    public View popupAnchor;
    public RelativeLayout usersContainer;

    /**
     * Wraps a user action in a UserActionListener. The fragment must be non-null, but the listener
     * does not keep it.
     */
    public static View.OnClickListener createPopupClickListener(UsersFragment fragment, Server user, long timestamp, PopupWindow popup) {
        Objects.requireNonNull(fragment);
        return new UserActionListener(fragment, user, timestamp, popup);
    }

    /**
     * Updates every entry with this nickname, not only the first, then redraws. It needs adapter,
     * which exists only after onCreateView has run.
     */
    public void setUserIgnored(String nickname, boolean ignored) {

        // Writes happen under the list's lock, so other code that locks on users cannot run at the
        // same time.
        synchronized (users){
            for (int i = 0; i < users.size(); i++){
                if (users.get(i).name.equals(nickname)){
                    users.get(i).ignored = ignored;
                }
            }
        }

        // The redraw runs after the lock is released and fails if onCreateView has not yet set
        // adapter.
        adapter.notifyDataSetChanged();

    }

    public void refreshAdapter(){

        adapter.notifyDataSetChanged();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_users, container, false);

        RecyclerView usersList = view.findViewById(R.id.users_list);
        popupAnchor = view.findViewById(R.id.popup_anchor);
        usersContainer = view.findViewById(R.id.users_container);

        float density = getResources().getDisplayMetrics().density;

        // The adapter is built over the static users list, so later changes to that list need a
        // notify to show up.
        adapter = new UsersListAdapter(getContext(), users);
        usersList.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false));
        usersList.setAdapter(adapter);
        UsersAdapterListener listener = new UsersAdapterListener(this);
        // The listener wraps this fragment, which lets the adapter's click handling reach it.
        adapter.listener = listener;

        return view;
    }

    @Override
    public void onDestroy() {

        // The popup is dismissed before the fragment is destroyed, so it does not stay on screen
        // after the fragment is gone.
        if (popup != null){
            popup.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Splits a time in seconds into days, hours, minutes and seconds. For each part it appends one
     * fixed piece plus the number when the part is non-zero, or a different fixed piece when it is
     * zero.
     */
    public static String formatDuration(int mutedTime){

        HexUtils.logWithValue(StringDecryptor.decrypt(-2438528022384196107L), mutedTime);

        String mutedFor = StringDecryptor.decrypt(-2438528043859032587L);

        // For example, 90061 s gives 1 day with 3661 left, then 1 hour with 61 left, 1 minute and
        // 1 second. Division truncates toward zero, so -90 gives -1 minute and -30 seconds.
        int mutedDays = mutedTime / 86400;
        mutedTime = mutedTime - (mutedDays * 86400);

        int mutedHours = mutedTime / 3600;
        mutedTime = mutedTime - (mutedHours * 3600);

        int mutedMin = mutedTime / 60;
        mutedTime = mutedTime - (mutedMin * 60);

        int mutedSec = mutedTime;

        // Each of these lines starts from the text built so far and appends one part, in the order
        // days, hours, minutes, seconds.
        mutedFor = ChatMessageFormatter.startBuilder(mutedFor).append(mutedDays != 0 ? StringDecryptor.decrypt(-2438528048153999883L) + mutedDays : StringDecryptor.decrypt(-2438528078218770955L)).toString();
        mutedFor = ChatMessageFormatter.startBuilder(mutedFor).append(mutedHours != 0 ? StringDecryptor.decrypt(-2438528082513738251L) + mutedHours : StringDecryptor.decrypt(-2438528116873476619L)).toString();
        mutedFor = ChatMessageFormatter.startBuilder(mutedFor).append(mutedMin != 0 ? StringDecryptor.decrypt(-2438528121168443915L) + mutedMin : StringDecryptor.decrypt(-2438528151233214987L)).toString();
        mutedFor = ChatMessageFormatter.startBuilder(mutedFor).append(mutedSec != 0 ? StringDecryptor.decrypt(-2438528155528182283L) + mutedSec : StringDecryptor.decrypt(-2438528181297986059L)).toString();

        // A result equal to one fixed string is replaced by another fixed string.
        if (mutedFor.equals(StringDecryptor.decrypt(-2438528185592953355L))){
            mutedFor = StringDecryptor.decrypt(-2438528189887920651L);
        }

        return mutedFor;

    }

    /**
     * Sorts the given list in place: first by ascending level, then registered users (level not 0)
     * before level-0 users.
     */
    public static void sortUsers(ArrayList<Server> users){

        Collections.sort(users, new Comparator<Server>() {
            @Override
            public int compare(Server o1, Server o2) {
                // Collections.sort is stable, so users with equal levels keep their previous
                // relative order.
                return o1.level - o2.level;
            }
        });

        // For example, levels [2, 0, -1] sort to [-1, 0, 2], then split into [-1, 2] and [0],
        // giving [-1, 2, 0].
        ArrayList<Server> registered = new ArrayList<>();
        ArrayList<Server> unregistered = new ArrayList<>();

        for (Server user : users){

            if (user.level == 0){
                unregistered.add(user);
            } else {
                registered.add(user);
            }
        }

        // The caller's list is cleared and refilled, so it is reordered in place rather than
        // replaced. No lock is taken here.
        users.clear();

        users.addAll(registered);
        users.addAll(unregistered);

    }

}
