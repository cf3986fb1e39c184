/*
 * Holds a UsersFragment and is installed by it as the users list adapter's click handler. It
 * declares no methods of its own.
 */
package app.chat;

import app.chat.adapter.UsersListAdapter;

public class UsersAdapterListener implements UsersListAdapter.ClickHandler {
    public final UsersFragment fragment;

    public UsersAdapterListener(UsersFragment fragment) {
        this.fragment = fragment;
    }


}
