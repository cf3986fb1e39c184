package app.chat;

import android.view.View;

import app.chat.model.Server;

public class UserActionClickListener implements View.OnClickListener {

    public final UsersFragment.UserViewHolder holder;
    public final Server user;

    public UserActionClickListener(UsersFragment.UserViewHolder holder, Server user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // Clears the flag for this user by name, then closes the popup the action came from.
        holder.usersFragment.updateUserFlag(user.name, false);
        holder.usersFragment.popup.dismiss();
    }
}
