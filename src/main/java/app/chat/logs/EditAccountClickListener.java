package app.chat.logs;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.chat.AppGlobals;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.RoomManage.EditAccountActivity;

public final class EditAccountClickListener implements View.OnClickListener {

    public final PopupWindow popup;
    public final int position;
    public final AccountManageCallbacks holder;

    public EditAccountClickListener(AccountManageCallbacks accountManageCallbacks, PopupWindow popupWindow, int position) {
        this.holder = accountManageCallbacks;
        this.popup = popupWindow;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        final AccountManageCallbacks holder2 = this.holder;
        final PopupWindow popup2 = this.popup;
        final int n = this.position;
        popup2.dismiss();
        // Each account level needs its own permission of the current user
        // With no current user loaded there are no permissions, so nothing passes.
        if (AppGlobals.currentChat != null && (AppGlobals.currentChat.permissions.post || holder2.fragment.adapter.accounts.get(n).level != 1) && ((AppGlobals.currentChat.permissions.comment || holder2.fragment.adapter.accounts.get(n).level != 2) && ((AppGlobals.currentChat.permissions.share || holder2.fragment.adapter.accounts.get(n).level != 3) && (AppGlobals.currentChat.permissions.upload || (holder2.fragment.adapter.accounts.get(n).level != 4 && holder2.fragment.adapter.accounts.get(n).level != 5))))) {
            if (AppGlobals.config.enabled || AppGlobals.currentChat.weight >= 6) {
                EditAccountActivity.accountToEdit = holder2.fragment.adapter.accounts.get(n);
                holder2.fragment.startActivityForResult(new Intent(holder2.fragment.getContext(), EditAccountActivity.class), 8);
                return;
            }
            Toast.makeText(holder2.fragment.getContext(), holder2.fragment.getString(R.string.permissions_disabled_by_master), 0).show();
            return;
        }
        Toast.makeText(holder2.fragment.getContext(), holder2.fragment.getString(R.string.you_dent_have_permissions), 0).show();
    }
    
}
