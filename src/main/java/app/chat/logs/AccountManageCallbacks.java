/*
 * Binds a RoomManageFragment to the account adapter's action listener; RoomManageFragment installs
 * it on its adapter.
 */
package app.chat.logs;

import app.chat.adapter.AccountManageAdapter;

public class AccountManageCallbacks implements AccountManageAdapter.AccountActionListener {
    public final RoomManageFragment fragment;

    public AccountManageCallbacks(RoomManageFragment fragment) {
        this.fragment = fragment;
    }

}
