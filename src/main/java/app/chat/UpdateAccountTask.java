package app.chat;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;

import app.chat.model.Permissions;

/**
 * Applies a new level and permissions to the users whose name matches, ignoring case.
 */
public class UpdateAccountTask implements Runnable {
    public final ChatActivity activity;
    public final String username;
    public final int level;
    public final String note;

    public UpdateAccountTask(ChatActivity activity, String userId, int level, String flag) {
        this.activity = activity;
        this.username = userId;
        this.level = level;
        this.note = flag;
    }

    @Override
    public void run() {

        for (int i = 0; i < UsersFragment.users.size(); i++) {
            if (UsersFragment.users.get(i).name.toLowerCase().equals(username.toLowerCase())) {

                // Only users whose current level is 5 or less are changed. Higher levels keep
                // their level and permissions.
                if (UsersFragment.users.get(i).level <= 5) {
                    UsersFragment.users.get(i).level = level;
                    UsersFragment.users.get(i).permissions = new Permissions(note);
                    activity.usersFragment.refreshAdapter();

                    // Update current user's level.
                    if (AppGlobals.currentUser.name.equals(UsersFragment.users.get(i).name))
                        AppGlobals.currentUser = UsersFragment.users.get(i);
                }
            }
        }
        // Runs after the update above, so the dialog shows only if the new level is still 5 or
        // less. Applying level 7 to oneself shows nothing.
        if (AppGlobals.currentUser.name.toLowerCase().equals(username.toLowerCase())) {
            if (AppGlobals.currentUser.level <= 5) {
                String txt = activity.getString(R.string.account_updated);
                ConfirmDialog warn = new ConfirmDialog(txt, 1, null);
                warn.show(activity.getSupportFragmentManager(), null);
            }
        }
    }
}
