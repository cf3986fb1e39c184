/*
 * Applies a level and permissions change for one user to the shared UsersFragment.users list,
 * refreshes the users view, and tells the signed-in user when the change is theirs. Names are
 * matched ignoring case, and only entries with a level from 1 to 5 are changed. It reads and
 * writes shared static state: the users list and AppGlobals.currentUser.
 */
package app.chat;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;

import app.chat.model.Permissions;

public final class AccountUpdateTask implements Runnable {
    public final ChatActivity activity;
    public final String username;
    public final int level;
    public final String permissionsCode;

    public AccountUpdateTask(ChatActivity activity, String username, int level, String permissionsCode) {
        this.activity = activity;
        this.username = username;
        this.level = level;
        this.permissionsCode = permissionsCode;
    }

    @Override
    public final void run() {
        for (int i = 0; i < UsersFragment.users.size(); ++i) {
            // An entry is skipped when its name differs ignoring case, or when its level is
            // outside 1 to 5. For example, an entry at level 0 or 6 keeps its old level and
            // permissions even when the name matches.
            if (!UsersFragment.users.get(i).name.toLowerCase().equals(username.toLowerCase()) || UsersFragment.users.get(i).level < 1 || UsersFragment.users.get(i).level > 5) continue;
            UsersFragment.users.get(i).level = level;
            UsersFragment.users.get(i).permissions = new Permissions(permissionsCode);
            // The adapter is refreshed once for each matching entry, inside the loop.
            activity.usersFragment.refreshAdapter();
            // This comparison is case-sensitive. On a match, currentUser is replaced by the
            // updated entry, so the check below sees the new level.
            if (!AppGlobals.currentUser.name.equals(UsersFragment.users.get(i).name)) continue;
            AppGlobals.currentUser = UsersFragment.users.get(i);
        }
        // This runs after the loop. The dialog shows when the current user's name matches ignoring
        // case and the level is at most 5.
        if (AppGlobals.currentUser.name.toLowerCase().equals(username.toLowerCase()) && AppGlobals.currentUser.level <= 5) {
            String infoMessage = activity.getString(R.string.account_updated);
            new ConfirmDialog(infoMessage, 1, null).show(activity.getSupportFragmentManager(), null);
        }
    }
}
