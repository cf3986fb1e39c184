/*
 * Shows the current room's banned users in a RecyclerView, split into groups chosen by a radio
 * group. Each load goes through CategoryLoader, whose callback replaces users, rebuilds the
 * adapter items with filterUsers and records the group key in currentFilter; the ban and unban
 * refresh listeners repeat these same steps. Theme colours from AppGlobals.config are applied when
 * the view is built and again on every resume. The list section is shown only when the current
 * user may unban.
 */
package app.chat.logs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppGlobals;
import app.chat.adapter.BannedUserAdapter;
import app.chat.api.CategoryLoader;
import app.chat.model.BannedUser;

import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;

import java.util.ArrayList;

public class BannedUsersFragment extends Fragment {
    public BannedUserAdapter bannedUsersAdapter;
    public RelativeLayout toolbar;
    public RelativeLayout container;
    public ArrayList<BannedUser> users = new ArrayList<>();
    public String currentFilter = StringDecryptor.decrypt(-2438487417763379723L);
    public RecyclerView bannedUsersView;
    public View topBorder;

    /**
     * Returns a new list of the fragment's users whose group equals filterKey, in their original
     * order. An empty users list gives an empty result, and a user with a null group throws
     * NullPointerException on equals.
     */
    public static ArrayList<BannedUser> filterUsers(BannedUsersFragment fragment, String filterKey) {
        ArrayList<BannedUser> filteredUsers = new ArrayList<>();
        for (BannedUser u: fragment.users) {
            if (u.group.equals(filterKey)) {
                filteredUsers.add(u);
            }
        }
        return filteredUsers;
    }

    /**
     * Needs toolbar, topBorder and container to be set, so it only works after onCreateView has
     * found them; Color.parseColor throws IllegalArgumentException if a theme string is not a
     * colour it can parse.
     */
    public final void applyColors() {
        toolbar.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
        topBorder.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        container.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.backgroundColor));
    }

    // Inflate the fragment layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banned_users, container, false);

        // Initialize views
        bannedUsersView = view.findViewById(R.id.banned_users_view);
        toolbar = view.findViewById(R.id.tool);
        TextView permText = view.findViewById(R.id.perm_text);
        RelativeLayout bannedUsersSection = view.findViewById(R.id.banned_users_section);
        topBorder = view.findViewById(R.id.top_border);
        this.container = view.findViewById(R.id.banned_users_container);

        // Runs after the three coloured views are looked up, since applyColors dereferences them.
        applyColors();

        // Check if the user may see the banned users
        if (AppGlobals.currentUser.permissions.canUnban) {
            // Show the banned users section if user has permissions
            bannedUsersSection.setVisibility(View.VISIBLE);
            permText.setVisibility(View.GONE);
        } else {
            // Hide the section and show a message if user lacks permissions
            bannedUsersSection.setVisibility(View.GONE);
            permText.setVisibility(View.VISIBLE);
        }

        // Set up the RecyclerView
        bannedUsersView.setHasFixedSize(true);
        bannedUsersAdapter = new BannedUserAdapter(getContext());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        bannedUsersView.setLayoutManager(layoutManager);
        bannedUsersView.setAdapter(bannedUsersAdapter);

        // Load and filter banned users
        new CategoryLoader(getContext(), AppGlobals.currentRoom.id, new CategoryLoader.CategoryCallback() {
            @Override
            public void onLoaded(ArrayList<BannedUser> bannedUsers) {
                users = bannedUsers;
                // Items are set only after users is replaced, because filterUsers reads users from
                // this fragment.
                bannedUsersAdapter.items = filterUsers(BannedUsersFragment.this, StringDecryptor.decrypt(-2438484845077969419L));
                bannedUsersAdapter.notifyDataSetChanged();
                currentFilter = StringDecryptor.decrypt(-2438484857962871307L);
            }
        });

        // Handle radio button selection for filtering users
        RadioGroup group = view.findViewById(R.id.banned);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The pcs button and every other button each start a fresh load from the server
                // rather than filtering the list already held, so a switch also picks up changes
                // made since the last load.
                if (id == R.id.banned_pcs) {
                    // Load PC banned users
                    new CategoryLoader(getContext(), AppGlobals.currentRoom.id, new CategoryLoader.CategoryCallback() {
                        @Override
                        public void onLoaded(ArrayList<BannedUser> bannedUsers) {
                            users = bannedUsers;
                            bannedUsersAdapter.items = filterUsers(BannedUsersFragment.this, StringDecryptor.decrypt(-2438484870847773195L));
                            bannedUsersAdapter.notifyDataSetChanged();
                            currentFilter = StringDecryptor.decrypt(-2438484883732675083L);
                        }
                    });
                } else {
                    // Load the other banned users
                    new CategoryLoader(getContext(), AppGlobals.currentRoom.id, new CategoryLoader.CategoryCallback() {
                        @Override
                        public void onLoaded(ArrayList<BannedUser> bannedUsers) {
                            users = bannedUsers;
                            bannedUsersAdapter.items = filterUsers(BannedUsersFragment.this, StringDecryptor.decrypt(-2438484896617576971L));
                            bannedUsersAdapter.notifyDataSetChanged();
                            currentFilter = StringDecryptor.decrypt(-2438484909502478859L);
                        }
                    });
                }
                // Runs at once, before either load returns, so the list redraws with the items it
                // already has.
                bannedUsersAdapter.notifyDataSetChanged();
            }
        });

        ((RadioButton) view.findViewById(R.id.banned_pcs)).setChecked(true);
        // Wraps this fragment in a BannedUserListenerImpl for the adapter.
        bannedUsersAdapter.listener = new BannedUserListenerImpl(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies theme colours so a change made while this fragment was in the background shows
        // on return.
        applyColors();
    }
}
