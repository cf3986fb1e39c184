/*
 * Marks the chosen entry's name as ignored through the users fragment held by the adapter
 * listener, then closes that fragment's popup.
 */
package app.chat;

import android.view.View;

import app.chat.model.Server;

public class ConfirmActionClickListener implements View.OnClickListener {

    public final UsersAdapterListener owner;
    public final Server target;

    public ConfirmActionClickListener(UsersAdapterListener holder, Server user_) {
        this.owner = holder;
        this.target = user_;
    }

    @Override
    public void onClick(View view) {
        owner.fragment.setUserIgnored(target.name, true);
        owner.fragment.popup.dismiss();
    }
}
