package app.chat;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;

import app.chat.model.Permissions;

public final class AccountUpdateTask implements Runnable {
    public final ChatActivity activity;
    public final String username;
    public final int level;
    public final String permissionsCode;

    public AccountUpdateTask(ChatActivity chatActivity, String string, int levelArg, String permissionsString) {
        this.activity = chatActivity;
        this.username = string;
        this.level = levelArg;
        this.permissionsCode = permissionsString;
    }

    @Override
    public final void run() {
        ChatActivity chatActivity = this.activity;
        String string = this.username;
        int levelArg = this.level;
        String permissionsString = this.permissionsCode;
        for (int i = 0; i < UsersFragment.users.size(); ++i) {
            // Username matching ignores case, and only users whose level is 1 to 5 are changed.
            if (!UsersFragment.users.get(i).name.toLowerCase().equals(string.toLowerCase()) || UsersFragment.users.get(i).weight < 1 || UsersFragment.users.get(i).weight > 5) continue;
            UsersFragment.users.get(i).weight = levelArg;
            UsersFragment.users.get(i).permissions = new Permissions(permissionsString);
            chatActivity.publicChatFragment.refreshAdapter();
            // This comparison is case-sensitive. On a match, currentChat is replaced by the
            // updated entry, so the check below sees the new level.
            if (!AppGlobals.currentChat.name.equals(UsersFragment.users.get(i).name)) continue;
            AppGlobals.currentChat = UsersFragment.users.get(i);
        }
        // The notice appears only when the current account matches and its level after the update
        // is 5 or less.
        if (AppGlobals.currentChat.name.toLowerCase().equals(string.toLowerCase()) && AppGlobals.currentChat.weight <= 5) {
            String infoMessage = chatActivity.getString(R.string.account_updated);
            new ConfirmDialog(infoMessage, 1, null).show(chatActivity.getSupportFragmentManager(), null);
        }
    }
}
