/*
 * Lists the current room's accounts with per-role counts, and offers role checkboxes that filter
 * the list; users holding a management permission can also open the add-account screen. Accounts
 * arrive through ChannelLoader callbacks. The one made in onCreateView fills the list, resets the
 * filters and attaches the checkbox listeners. The one after a RESULT_OK for request code 8
 * refills the list and the counts. The one made on every resume goes to this fragment's own
 * onAccountsLoaded, which sends an add request for the static pendingAccount when no name clash is
 * found, appends it locally and clears it.
 */
package app.chat.logs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppGlobals;
import app.chat.UsersFragment;
import app.chat.api.ChannelLoader;
import app.chat.adapter.AccountManageAdapter;
import app.chat.model.Account;
import app.chat.model.Server;
import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.RoomManage.AddAccountActivity;
import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

import java.util.ArrayList;

public class RoomManageFragment extends Fragment implements ChannelLoader.ChannelCallback {
    /**
     * Static, so it outlives this instance. onAccountsLoaded sends it only when it is non-null
     * and clears it afterwards.
     */
    public static Account pendingAccount = null;
    /**
     * Full list from the most recent load; the filter listeners draw from it, and the adapter is
     * pointed back at it whenever no filter is checked.
     */
    public ArrayList<Account> accounts;
    /**
     * The adapter's accounts field is reassigned directly, followed by notifyDataSetChanged, to
     * switch between the full list and the filtered one.
     */
    public AccountManageAdapter adapter;
    public RelativeLayout loadingView;
    public TextView totalText;
    public CheckBox superAdminCheckbox, memberCheckbox, adminCheckbox, masterCheckbox;
    /**
     * Per-role totals for the checkbox labels: level 1, level 2, level 3, and levels 4 to 6
     * together. Each load resets them to 0 before counting.
     */
    public int memberCount = 0;
    public int adminCount = 0;
    public int superAdminCount = 0;
    public int masterCount = 0;
    public RelativeLayout mainContainer;
    /**
     * Holds the accounts matching the checked filters, with no two sharing an id. The adapter
     * shows this list while checkedFilterCount is above 0.
     */
    public ArrayList<Account> filteredAccounts = new ArrayList<Account>();
    // number of role filters currently checked; while 0 the full list is shown
    public int checkedFilterCount = 0;

    /**
     * Post-increment, so the returned value is the count before the change; the listeners ignore
     * it and use only the side effect.
     */
    public static int incrementCheckedFilterCount(RoomManageFragment room) {
        return room.checkedFilterCount++;
    }

    public static int decrementCheckedFilterCount(RoomManageFragment room) {
        return room.checkedFilterCount--;
    }

    /**
     * Same post-increment shape: each of these returns the role count as it was before adding one.
     */
    public static int incrementMemberCount(RoomManageFragment room) {
        return room.memberCount++;
    }

    public static int incrementAdminCount(RoomManageFragment room) {
        return room.adminCount++;
    }

    public static int incrementSuperAdminCount(RoomManageFragment room) {
        return room.superAdminCount++;
    }

    public static int incrementMasterCount(RoomManageFragment room) {
        return room.masterCount++;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_account, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.accounts_list_view);
        totalText = view.findViewById(R.id.total);
        memberCheckbox = view.findViewById(R.id.member_checkbox);
        adminCheckbox = view.findViewById(R.id.admin_checkbox);
        superAdminCheckbox = view.findViewById(R.id.super_admin_checkbox);
        masterCheckbox = view.findViewById(R.id.master_checkbox);

        ImageView addAccount = view.findViewById(R.id.add_account);
        RelativeLayout manageAccount = view.findViewById(R.id.manage_account_section);
        TextView permissionsText = view.findViewById(R.id.perm_text);
        mainContainer = view.findViewById(R.id.account_manage_container);
        loadingView = view.findViewById(R.id.loading);

        mainContainer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));

        // With no current user, neither view's visibility is touched, so both keep their layout
        // defaults.
        Server chat = AppGlobals.currentUser;
        if (chat != null) {
            if (chat.permissions.canManageAccounts) {
                manageAccount.setVisibility(View.VISIBLE);
                permissionsText.setVisibility(View.GONE);
            } else {
                manageAccount.setVisibility(View.GONE);
                permissionsText.setVisibility(View.VISIBLE);
            }
        }


        adapter = new AccountManageAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The only place the checkbox listeners are attached; the reloads in onActivityResult and
        // onResume recount the roles but attach none.
        new ChannelLoader(getContext(), AppGlobals.currentRoom.id, new ChannelLoader.ChannelCallback() {
            @Override
            public void onAccountsLoaded(ArrayList<Account> accounts) {

                RoomManageFragment.this.accounts = accounts;
                adapter.accounts = accounts;
                adapter.notifyDataSetChanged();

                totalText.setText(StringDecryptor.decrypt(-2438488500095138315L) + RoomManageFragment.this.accounts.size()
                        + StringDecryptor.decrypt(-2438488543044811275L));

                // The pager can make this view again on the same fragment, so counts and filters
                // start afresh, with the boxes unchecked before their listeners are attached.
                memberCount = 0;
                adminCount = 0;
                superAdminCount = 0;
                masterCount = 0;
                checkedFilterCount = 0;
                filteredAccounts = new ArrayList<Account>();
                memberCheckbox.setChecked(false);
                adminCheckbox.setChecked(false);
                superAdminCheckbox.setChecked(false);
                masterCheckbox.setChecked(false);

                // Accounts at levels outside 1 to 6 count toward the total but toward no checkbox.
                // Example: levels 1, 1, 2, 5, 7 give member 2, admin 1, super admin 0, master 1
                // and a total of 5.
                for (Account account : RoomManageFragment.this.accounts) {
                    if (account.level == 1) {
                        ++RoomManageFragment.this.memberCount;
                    }
                    if (account.level == 2) {
                        ++RoomManageFragment.this.adminCount;
                    }
                    if (account.level == 3) {
                        ++RoomManageFragment.this.superAdminCount;
                    }
                    if (account.level >= 4 && account.level <= 6) {
                        ++RoomManageFragment.this.masterCount;
                    }

                }
                ChatMessageFormatter.setTextWithInt(new StringBuilder().append(StringDecryptor.decrypt(-2438488551634745867L)),
                        RoomManageFragment.this.memberCount, -2438488594584418827L, RoomManageFragment.this.memberCheckbox);
                ChatMessageFormatter.setTextWithInt(new StringBuilder().append(StringDecryptor.decrypt(-2438488603174353419L)),
                        RoomManageFragment.this.adminCount, -2438488641829059083L, RoomManageFragment.this.adminCheckbox);
                ChatMessageFormatter.setTextWithInt(new StringBuilder().append(StringDecryptor.decrypt(-2438488650418993675L)),
                        RoomManageFragment.this.superAdminCount, -2438488697663633931L, RoomManageFragment.this.superAdminCheckbox);
                ChatMessageFormatter.setTextWithInt(new StringBuilder().append(StringDecryptor.decrypt(-2438488706253568523L)),
                        RoomManageFragment.this.masterCount, -2438488749203241483L, RoomManageFragment.this.masterCheckbox);

                // Listeners are attached only after the first load, so the checkboxes do nothing
                // until the list has arrived. Each checkbox moves checkedFilterCount by exactly one,
                // whatever number of levels it covers.
                superAdminCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        addAccountsWithRole(RoomManageFragment.this, 3, RoomManageFragment.this.accounts);
                        incrementCheckedFilterCount(RoomManageFragment.this);
                    } else {
                        removeAccountsWithRole(RoomManageFragment.this, 3);
                        decrementCheckedFilterCount(RoomManageFragment.this);
                    }
                    // While any box stays checked, the adapter keeps the list set by the add or
                    // remove call above; only when the count reaches 0 does it go back to the full
                    // list.
                    if (checkedFilterCount == 0) {
                        adapter.accounts = RoomManageFragment.this.accounts;
                        adapter.notifyDataSetChanged();
                    }

                });
                memberCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        addAccountsWithRole(RoomManageFragment.this, 1, RoomManageFragment.this.accounts);
                        incrementCheckedFilterCount(RoomManageFragment.this);
                    } else {
                        removeAccountsWithRole(RoomManageFragment.this, 1);
                        decrementCheckedFilterCount(RoomManageFragment.this);
                    }
                    if (checkedFilterCount == 0) {
                        adapter.accounts = RoomManageFragment.this.accounts;
                        adapter.notifyDataSetChanged();
                    }

                });
                adminCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        addAccountsWithRole(RoomManageFragment.this, 2, RoomManageFragment.this.accounts);
                        incrementCheckedFilterCount(RoomManageFragment.this);
                    } else {
                        removeAccountsWithRole(RoomManageFragment.this, 2);
                        decrementCheckedFilterCount(RoomManageFragment.this);
                    }
                    if (checkedFilterCount == 0) {
                        adapter.accounts = RoomManageFragment.this.accounts;
                        adapter.notifyDataSetChanged();
                    }

                });
                // The master box covers three levels, so it adds or removes in three passes yet
                // still moves the count by one.
                masterCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        addAccountsWithRole(RoomManageFragment.this, 4, RoomManageFragment.this.accounts);
                        addAccountsWithRole(RoomManageFragment.this, 5, RoomManageFragment.this.accounts);
                        addAccountsWithRole(RoomManageFragment.this, 6, RoomManageFragment.this.accounts);
                        incrementCheckedFilterCount(RoomManageFragment.this);
                    } else {
                        removeAccountsWithRole(RoomManageFragment.this, 4);
                        removeAccountsWithRole(RoomManageFragment.this, 5);
                        removeAccountsWithRole(RoomManageFragment.this, 6);
                        decrementCheckedFilterCount(RoomManageFragment.this);
                    }
                    if (checkedFilterCount == 0) {
                        adapter.accounts = RoomManageFragment.this.accounts;
                        adapter.notifyDataSetChanged();
                    }

                });

                // The loading view is hidden only here, so it stays visible until this first
                // callback runs.
                loadingView.setVisibility(View.GONE);
            }


        });

        // Set during onCreateView, so the listener is in place before any load completes.
        adapter.listener = new AccountManageCallbacks(this);

        addAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no current chat there are no permissions to add with.
                if (AppGlobals.currentUser == null) {
                    Toast.makeText(getContext(), R.string.you_dont_have_permission, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any one of the four manage permissions is enough; count is only ever compared
                // with 0.
                int count = 0;
                if (AppGlobals.currentUser.permissions.canManageAdmins) {
                    count += 1;
                }
                if (AppGlobals.currentUser.permissions.canManageMasters) {
                    count += 1;
                }
                if (AppGlobals.currentUser.permissions.canManageMembers) {
                    count += 1;
                }
                if (AppGlobals.currentUser.permissions.canManageSuperAdmins) {
                    count += 1;
                }

                if (count == 0) {
                    Toast.makeText(getContext(), R.string.you_dont_have_permission, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Launched with startActivity, so returning from that screen brings this fragment
                // back through onResume rather than onActivityResult.
                Intent i = new Intent(getContext(), AddAccountActivity.class);
                startActivity(i);

            }
        });


        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 8 with RESULT_OK reloads. Unlike the first load, this leaves
        // checkedFilterCount, filteredAccounts and the checkbox states as they were. It points the
        // adapter at the full new list and recounts the roles for the labels.
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                new ChannelLoader(getContext(), AppGlobals.currentRoom.id, new ChannelLoader.ChannelCallback() {
                    @Override
                    public void onAccountsLoaded(ArrayList<Account> accounts) {
                        RoomManageFragment.this.accounts = accounts;
                        adapter.accounts = accounts;
                        adapter.notifyDataSetChanged();

                        totalText.setText(StringDecryptor.decrypt(-2438489303254022667L) + RoomManageFragment.this.accounts.size()
                                + StringDecryptor.decrypt(-2438489346203695627L));

                        memberCount = 0;
                        adminCount = 0;
                        superAdminCount = 0;
                        masterCount = 0;

                        for (Account account : RoomManageFragment.this.accounts) {
                            if (account.level == 1) {
                                ++memberCount;
                            }
                            if (account.level == 2) {
                                ++adminCount;
                            }
                            if (account.level == 3) {
                                ++superAdminCount;
                            }
                            if (account.level >= 4 && account.level <= 6) {
                                ++masterCount;
                            }

                        }
                        ChatMessageFormatter.setTextWithInt(new StringBuilder().append(StringDecryptor.decrypt(-2438489354793630219L)),
                                RoomManageFragment.this.memberCount, -2438489397743303179L, memberCheckbox);
                        ChatMessageFormatter.setTextWithInt(new StringBuilder().append(StringDecryptor.decrypt(-2438489406333237771L)),
                                RoomManageFragment.this.adminCount, -2438489444987943435L, adminCheckbox);
                        ChatMessageFormatter.setTextWithInt(new StringBuilder().append(StringDecryptor.decrypt(-2438489453577878027L)),
                                RoomManageFragment.this.superAdminCount, -2438489500822518283L, superAdminCheckbox);
                        ChatMessageFormatter.setTextWithInt(new StringBuilder().append(StringDecryptor.decrypt(-2438489509412452875L)),
                                RoomManageFragment.this.masterCount, -2438489552362125835L, masterCheckbox);
                    }


                });

            }
        }
    }

    /**
     * Builds a new list holding every filtered account whose level differs from role, and then
     * makes that list both filteredAccounts and the adapter's list. Example: a filter holding
     * levels 1, 2 and 1 keeps only the level-2 account for role 1. If no account has that level,
     * the contents are unchanged but still copied and redrawn.
     */
    public static void removeAccountsWithRole(RoomManageFragment fragment, int role) {
        ArrayList<Account> filtered = new ArrayList<>();
        for (Account account : fragment.filteredAccounts) {
            if (account.level != role) {
                filtered.add(account);
            }
        }
        fragment.filteredAccounts = filtered;
        fragment.adapter.accounts = filtered;
        fragment.adapter.notifyDataSetChanged();

    }


    /**
     * For each account of the given level, appends it to filteredAccounts unless an account with
     * the same id is already there; the id check runs before the level check, so the level of the
     * account already present does not matter. The inner scan makes this cost the full list times
     * the filter size. The list is changed in place, and the adapter is then given that same list
     * object.
     */
    public static void addAccountsWithRole(RoomManageFragment fragment, int role, ArrayList<Account> accounts) {
        for (Account account : accounts) {
            boolean exists = false;
            for (Account acc : fragment.filteredAccounts) {
                if (acc.id == account.id) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                if (account.level == role) {
                    fragment.filteredAccounts.add(account);
                }
            }
        }
        fragment.adapter.accounts = fragment.filteredAccounts;
        fragment.adapter.notifyDataSetChanged();

    }


    @Override
    public void onResume() {
//        refresh screen
        super.onResume();

        // This fragment is the callback here, so the reload ends in onAccountsLoaded, which does
        // nothing unless a pending account is set.
        new ChannelLoader(getContext(), AppGlobals.currentRoom.id, this);

        // Runs on every resume, including the first one right after onCreateView, so this reload
        // runs alongside the one started there.
        mainContainer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is static and outlives this instance, so it is cleared here; otherwise a later
        // instance's onAccountsLoaded could send it.
        pendingAccount = null;
    }

    @Override
    public void onAccountsLoaded(ArrayList<Account> accounts) {
        // Returns at once when nothing is pending, which is the usual outcome of the resume
        // reload.
        if (pendingAccount == null) {
            return;
        }

        //            add account to channel
        for (Account account : accounts) {
            // The comparison ignores case through toLowerCase, so "Ali" and "ALI" clash. Returning
            // here leaves pendingAccount set, so the next resume reload checks it again.
            if (account.name.toLowerCase().equals(pendingAccount.name.toLowerCase())) {
                Toast.makeText(getContext(), StringDecryptor.decrypt(-2438489560952060427L), Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Holds the lock on the shared user list while iterating, so other code that synchronizes
        // on the same list cannot change it mid-loop.
        synchronized (UsersFragment.users) {
            for (Server server : UsersFragment.users) {
                // A connected user with the same name and level 6 or more blocks the add.
                if (server.name.toLowerCase().equals(pendingAccount.name.toLowerCase())) {
//                    check for level
                    if (server.level >= 6) {
                        Toast.makeText(getContext(), StringDecryptor.decrypt(-2438489659736308235L), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }

//            send add account reuest
        StringBuilder message = new StringBuilder();

        // The pieces are appended in a fixed order: two decoded header pieces, level, name,
        // password, flag string, locked, room id, then the current user's name and a closing
        // piece. Moving any of these calls changes the text that is sent.
        message.append(StringDecryptor.decrypt(-2438490020513561099L));
        message.append(StringDecryptor.decrypt(-2438490115002841611L));
        ChatMessageFormatter.appendInt(message, pendingAccount.level, -2438490153657547275L);
        ChatMessageFormatter.appendString(message, pendingAccount.name, -2438490192312252939L);
        ChatMessageFormatter.appendString(message, pendingAccount.password, -2438490230966958603L);
        ChatMessageFormatter.appendString(message, pendingAccount.flagString, -2438490269621664267L);
        ChatMessageFormatter.appendString(message, pendingAccount.locked, -2438490308276369931L);

        ChatMessageFormatter.appendInt(message, AppGlobals.currentRoom.id, -2438490346931075595L);
        // The message is sent without waiting for a reply, so nothing here learns whether the add
        // succeeded.
        SocketService.SocketClientThread.sendMessage(message.append(AppGlobals.currentUser.name)
                .append(StringDecryptor.decrypt(-2438490385585781259L)).toString());
        // The success toast is shown as soon as the message is handed off.
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.account_has_been_added), Toast.LENGTH_LONG).show();

        // Appends to the list the loader handed over and shows the full list. The filter state is
        // not reset, so checked boxes no longer match what is displayed.
        accounts.add(pendingAccount);
        this.accounts = accounts;

        adapter.accounts = accounts;
        adapter.notifyDataSetChanged();
        totalText.setText(StringDecryptor.decrypt(-2438489762815523339L) + this.accounts.size()
                + StringDecryptor.decrypt(-2438489805765196299L));

        // Recounts every role from the updated list, the same way the other loads do, so the new
        // account shows in its label.
        memberCount = 0;
        adminCount = 0;
        superAdminCount = 0;
        masterCount = 0;

        for (Account acc : this.accounts) {
            if (acc.level == 1) {
                ++memberCount;
            }
            if (acc.level == 2) {
                ++adminCount;
            }
            if (acc.level == 3) {
                ++superAdminCount;
            }
            if (acc.level >= 4 && acc.level <= 6) {
                ++masterCount;
            }

        }
        ChatMessageFormatter.setTextWithInt(new StringBuilder().append(StringDecryptor.decrypt(-2438489814355130891L)),
                memberCount, -2438489857304803851L, memberCheckbox);
        ChatMessageFormatter.setTextWithInt(new StringBuilder().append(StringDecryptor.decrypt(-2438489865894738443L)),
                adminCount, -2438489904549444107L, adminCheckbox);
        ChatMessageFormatter.setTextWithInt(new StringBuilder().append(StringDecryptor.decrypt(-2438489913139378699L)),
                superAdminCount, -2438489960384018955L, superAdminCheckbox);
        ChatMessageFormatter.setTextWithInt(new StringBuilder().append(StringDecryptor.decrypt(-2438489968973953547L)),
                masterCount, -2438490011923626507L, masterCheckbox);

        // Cleared only on this path, after the request has been sent; the early returns above keep
        // it pending.
        pendingAccount = null;
    }


}
