package app.chat;

import com.BrivaNor.chat.ChatActivity;

import app.chat.model.Server;

import java.util.Objects;

/**
 * Runs after the speaker changes from current to next. It resets the mic control, renumbers the
 * queue, then either starts the selected user's timer or stops the countdown.
 */
public final class ChatRefreshTask implements Runnable {
    public final ChatActivity activity;
    public final Server current;
    public final Server next;

    @Override
    public final void run() {
        Objects.requireNonNull(activity);
        // Clears the mic only when the speaker who just finished is this device's currentUser.
        if (current.name.equals(AppGlobals.currentUser.name)) {
            activity.micContainer.setBackgroundResource(0);
            activity.micToggle.setChecked(false);
        }
        UsersFragment usersFragment = activity.usersFragment;
        if (usersFragment != null) {
            // All reads and writes of the list happen under its lock. current drops to talkState 0 and
            // next becomes talkState 1.
            synchronized (UsersFragment.users) {
                for (int i = 0; i < UsersFragment.users.size(); i++) {
                    if (UsersFragment.users.get(i).name.equals(current.name)) {
                        UsersFragment.users.get(i).talkState = 0;
                    }
                    if (next != null && UsersFragment.users.get(i).name.equals(next.name)) {
                        UsersFragment.users.get(i).talkState = 1;
                    }
                }
                UsersFragment.sortUsers(UsersFragment.users);
                // Starting at 1 keeps i - 1 valid. Every nonzero talkState becomes one more than its
                // predecessor's, so 1, 5, 7 become 1, 2, 3.
                for (int i = 1; i < UsersFragment.users.size(); i++) {
                    if (UsersFragment.users.get(i).talkState != 0) {
                        UsersFragment.users.get(i).talkState = UsersFragment.users.get(i - 1).talkState + 1;
                    }
                }
            }
            usersFragment.adapter.notifyDataSetChanged();
        }
        // The first user holding talkState 1 counts as selected. If none holds it, the countdown is
        // stopped instead.
        Server selected = AppGlobals.findCurrentSpeaker();
        if (selected != null) {
            if (selected.name.equals(AppGlobals.currentUser.name)) {
                activity.restartChatActivity();
            }
            String name = selected.name;
            activity.startSpeakerTimer(name, AppGlobals.speakingTimeFor(name));
            activity.takeSpeakingSlot();
        } else {
            CountdownThread countdown = ChatActivity.speakerCountdown;
            if (countdown != null) {
                countdown.stopCountdown();
            }
        }
    }

    public ChatRefreshTask(ChatActivity activity, Server current, Server next) {
        this.activity = activity;
        this.current = current;
        this.next = next;
    }
}
