/*
 * Holds the BannedUsersFragment so the popup click listeners can reach its list, adapter and
 * filter.
 */
package app.chat.logs;

import app.chat.adapter.BannedUserAdapter;

public class BannedUserListenerImpl implements BannedUserAdapter.BannedUserListener {
    public final BannedUsersFragment fragment;

    public BannedUserListenerImpl(BannedUsersFragment fragment) {
        this.fragment = fragment;
    }
}
