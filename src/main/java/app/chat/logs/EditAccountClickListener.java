/*
 * Opens EditAccountActivity for the account at a given adapter position. It is guarded by the same
 * level permission check and config gate as the delete listener, and each failure shows its own
 * toast.
 */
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
        popup.dismiss();
        // Each account level needs its own permission of the current user
        // With no current user loaded there are no permissions, so nothing passes.
        if (AppGlobals.currentUser != null && (AppGlobals.currentUser.permissions.canManageMembers || holder.fragment.adapter.accounts.get(position).level != 1) && ((AppGlobals.currentUser.permissions.canManageAdmins || holder.fragment.adapter.accounts.get(position).level != 2) && ((AppGlobals.currentUser.permissions.canManageSuperAdmins || holder.fragment.adapter.accounts.get(position).level != 3) && (AppGlobals.currentUser.permissions.canManageMasters || (holder.fragment.adapter.accounts.get(position).level != 4 && holder.fragment.adapter.accounts.get(position).level != 5))))) {
            if (AppGlobals.config.allowAddMaster || AppGlobals.currentUser.level >= 6) {
                // Set before starting the activity, since the account is passed through this
                // static field rather than in the Intent.
                EditAccountActivity.accountToEdit = holder.fragment.adapter.accounts.get(position);
                // Started from the fragment with request code 8, so the result returns to the
                // fragment's onActivityResult with that code.
                holder.fragment.startActivityForResult(new Intent(holder.fragment.getContext(), EditAccountActivity.class), 8);
                return;
            }
            // Reached when the user holds the level permission but config.allowAddMaster is off
            // and their level is below 6.
            Toast.makeText(holder.fragment.getContext(), holder.fragment.getString(R.string.permissions_disabled_by_master), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached when the user lacks the level's permission or no current user is loaded.
        Toast.makeText(holder.fragment.getContext(), holder.fragment.getString(R.string.you_dent_have_permissions), Toast.LENGTH_SHORT).show();
    }
    
}
