/*
 * Deletes the account at a given adapter position after two checks: the current user must hold the
 * permission for that account's level, and either the config must allow it or the user must be
 * level 6 or higher. On success it sends a delete message over the socket and removes the account
 * from the fragment's lists. It then recounts accounts per level and rewrites the total and the
 * checkbox labels. Each failed check shows its own toast instead.
 */
package app.chat.logs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.chat.AppGlobals;
import app.chat.model.Account;

import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

public final class DeleteAccountClickListener implements View.OnClickListener {

    public final PopupWindow popup;
    public final int position;
    public final AccountManageCallbacks holder;

    public DeleteAccountClickListener(AccountManageCallbacks accountManageCallbacks, PopupWindow popupWindow, int position) {
        this.holder = accountManageCallbacks;
        this.popup = popupWindow;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        // The popup closes before any check, so it is gone whether or not the delete goes ahead.
        popup.dismiss();
        // Each account level needs its own permission of the current user
        // With no current user loaded there are no permissions, so nothing passes.
        if (AppGlobals.currentUser != null && (AppGlobals.currentUser.permissions.canManageMembers || holder.fragment.adapter.accounts.get(position).level != 1) && ((AppGlobals.currentUser.permissions.canManageAdmins || holder.fragment.adapter.accounts.get(position).level != 2) && ((AppGlobals.currentUser.permissions.canManageSuperAdmins || holder.fragment.adapter.accounts.get(position).level != 3) && (AppGlobals.currentUser.permissions.canManageMasters || (holder.fragment.adapter.accounts.get(position).level != 4 && holder.fragment.adapter.accounts.get(position).level != 5))))) {
            // In the first check, level 1 needs canManageMembers, 2 needs canManageAdmins, 3 needs
            // canManageSuperAdmins, and 4 and 5 need canManageMasters; any other level, such as 6,
            // passes with no permission. This second gate passes when config.allowAddMaster is set
            // or the current user's level is at least 6, so a level 5 user with it unset gets the
            // disabled-by-master toast.
            if (AppGlobals.config.allowAddMaster || AppGlobals.currentUser.level >= 6) {
                final StringBuilder append = new StringBuilder().append(StringDecryptor.decrypt(-2438488757793176075L)).append(StringDecryptor.decrypt(-2438488852282456587L));
                // The message carries the account's name and level, the room id and the current
                // user's name, between fixed pieces.
                ChatMessageFormatter.appendString(append, holder.fragment.adapter.accounts.get(position).name, -2438488890937162251L);
                ChatMessageFormatter.appendInt(append, holder.fragment.adapter.accounts.get(position).level, -2438488929591867915L);
                ChatMessageFormatter.appendInt(append, AppGlobals.currentRoom.id, -2438488968246573579L);
                append.append(AppGlobals.currentUser.name).append(StringDecryptor.decrypt(-2438489006901279243L));
                SocketService.SocketClientThread.sendMessage(append.toString());
                Toast.makeText(holder.fragment.getContext(), R.string.account_has_been_deleted, Toast.LENGTH_SHORT).show();
                popup.dismiss();
                // remove(Object) takes out the first equal element and leaves a list unchanged
                // when the account is not in it; with an empty filtered list only the full list is
                // touched.
                if (holder.fragment.filteredAccounts.size() != 0) {
                    // The full list loses it too, read before the shown filtered list shifts.
                    holder.fragment.accounts.remove(holder.fragment.adapter.accounts.get(position));
                    holder.fragment.filteredAccounts.remove(holder.fragment.adapter.accounts.get(position));
                } else {
                    holder.fragment.accounts.remove(holder.fragment.adapter.accounts.get(position));
                }
                // The total counts the full accounts list, not the filtered one.
                holder.fragment.totalText.setText(StringDecryptor.decrypt(-2438489045555984907L) + holder.fragment.accounts.size() + StringDecryptor.decrypt(-2438489088505657867L));
                // Counters are zeroed and rebuilt from the whole remaining list rather than
                // decremented. For example, levels 1, 2, 4 and 6 give one member, one admin, no
                // super admin and two masters, and a level outside 1 to 6 is counted nowhere.
                holder.fragment.memberCount = 0;
                holder.fragment.adminCount = 0;
                holder.fragment.superAdminCount = 0;
                holder.fragment.masterCount = 0;
                for (final Account account : holder.fragment.accounts) {
                    if (account.level == 1) {
                        RoomManageFragment.incrementMemberCount(holder.fragment);
                    }
                    if (account.level == 2) {
                        RoomManageFragment.incrementAdminCount(holder.fragment);
                    }
                    if (account.level == 3) {
                        RoomManageFragment.incrementSuperAdminCount(holder.fragment);
                    }
                    if (account.level >= 4 && account.level <= 6) {
                        RoomManageFragment.incrementMasterCount(holder.fragment);
                    }
                }
                final CheckBox memberCheckbox = holder.fragment.memberCheckbox;
                final StringBuilder mb = new StringBuilder().append(StringDecryptor.decrypt(-2438489097095592459L));
                // Each checkbox label is rebuilt from a fixed prefix and its fresh count.
                ChatMessageFormatter.appendIntAndSetText(mb, holder.fragment.memberCount, -2438489140045265419L, memberCheckbox);
                final CheckBox adminCheckbox = holder.fragment.adminCheckbox;
                final StringBuilder ad = new StringBuilder().append(StringDecryptor.decrypt(-2438489148635200011L));
                ChatMessageFormatter.appendIntAndSetText(ad, holder.fragment.adminCount, -2438489187289905675L, adminCheckbox);
                final CheckBox superAdminCheckbox = holder.fragment.superAdminCheckbox;
                final StringBuilder mb2 = new StringBuilder().append(StringDecryptor.decrypt(-2438489195879840267L));
                ChatMessageFormatter.appendIntAndSetText(mb2, holder.fragment.superAdminCount, -2438489243124480523L, superAdminCheckbox);
                final CheckBox masterCheckbox = holder.fragment.masterCheckbox;
                final StringBuilder mb3 = new StringBuilder().append(StringDecryptor.decrypt(-2438489251714415115L));
                ChatMessageFormatter.appendIntAndSetText(mb3, holder.fragment.masterCount, -2438489294664088075L, masterCheckbox);
                // Redraws the list once, after all lists and labels are updated.
                holder.fragment.adapter.notifyDataSetChanged();
                return;
            }
            Toast.makeText(holder.fragment.getContext(), holder.fragment.getString(R.string.permissions_disabled_by_master), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(holder.fragment.getContext(), holder.fragment.getString(R.string.you_dent_have_permissions), Toast.LENGTH_SHORT).show();
    }
    
}
