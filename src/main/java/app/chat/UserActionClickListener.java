/*
 * Calls setUserIgnored with false for the bound user's name on the holder's fragment, then
 * dismisses that fragment's popup.
 */
package app.chat;

import android.view.View;

import app.chat.model.Server;

public class UserActionClickListener implements View.OnClickListener {

    public final UsersAdapterListener holder;
    public final Server user;

    public UserActionClickListener(UsersAdapterListener holder, Server user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.setUserIgnored(user.name, false);
        holder.fragment.popup.dismiss();
    }
}
