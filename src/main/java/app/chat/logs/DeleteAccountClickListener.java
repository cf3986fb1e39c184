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
        final AccountManageCallbacks holder2 = this.holder;
        final PopupWindow popup2 = this.popup;
        final int n = this.position;
        popup2.dismiss();
        // Each account level needs its own permission of the current user
        // With no current user loaded there are no permissions, so nothing passes.
        if (AppGlobals.currentChat != null && (AppGlobals.currentChat.permissions.post || holder2.fragment.adapter.accounts.get(n).level != 1) && ((AppGlobals.currentChat.permissions.comment || holder2.fragment.adapter.accounts.get(n).level != 2) && ((AppGlobals.currentChat.permissions.share || holder2.fragment.adapter.accounts.get(n).level != 3) && (AppGlobals.currentChat.permissions.upload || (holder2.fragment.adapter.accounts.get(n).level != 4 && holder2.fragment.adapter.accounts.get(n).level != 5))))) {
            if (AppGlobals.config.enabled || AppGlobals.currentChat.weight >= 6) {
                final StringBuilder append = new StringBuilder().append(StringDecryptor.decrypt(-2438488757793176075L)).append(StringDecryptor.decrypt(-2438488852282456587L));
                ChatMessageFormatter.appendString(append, holder2.fragment.adapter.accounts.get(n).name, -2438488890937162251L);
                ChatMessageFormatter.appendInt(append, holder2.fragment.adapter.accounts.get(n).level, -2438488929591867915L);
                ChatMessageFormatter.appendInt(append, AppGlobals.selfUser.id, -2438488968246573579L);
                append.append(AppGlobals.currentChat.name).append(StringDecryptor.decrypt(-2438489006901279243L));
                SocketService.SocketClientThread.sendMessage(append.toString());
                Toast.makeText(holder2.fragment.getContext(), R.string.account_has_been_deleted, 0).show();
                popup2.dismiss();
                if (holder2.fragment.filteredAccounts.size() != 0) {
                    // The full list loses it too, read before the shown filtered list shifts.
                    holder2.fragment.accounts.remove(holder2.fragment.adapter.accounts.get(n));
                    holder2.fragment.filteredAccounts.remove(holder2.fragment.adapter.accounts.get(n));
                } else {
                    holder2.fragment.accounts.remove(holder2.fragment.adapter.accounts.get(n));
                }
                holder2.fragment.totalText.setText(StringDecryptor.decrypt(-2438489045555984907L) + holder2.fragment.accounts.size() + StringDecryptor.decrypt(-2438489088505657867L));
                holder2.fragment.memberCount = 0;
                holder2.fragment.adminCount = 0;
                holder2.fragment.superAdminCount = 0;
                holder2.fragment.masterCount = 0;
                for (final Account account : holder2.fragment.accounts) {
                    if (account.level == 1) {
                        RoomManageFragment.incrementMemberCount(holder2.fragment);
                    }
                    if (account.level == 2) {
                        RoomManageFragment.incrementAdminCount(holder2.fragment);
                    }
                    if (account.level == 3) {
                        RoomManageFragment.incrementSuperAdminCount(holder2.fragment);
                    }
                    if (account.level >= 4 && account.level <= 6) {
                        RoomManageFragment.incrementMasterCount(holder2.fragment);
                    }
                }
                final CheckBox memberCheckbox = holder2.fragment.memberCheckbox;
                final StringBuilder mb = new StringBuilder().append(StringDecryptor.decrypt(-2438489097095592459L));
                ChatMessageFormatter.appendIntAndSetText(mb, holder2.fragment.memberCount, -2438489140045265419L, memberCheckbox);
                final CheckBox adminCheckbox = holder2.fragment.adminCheckbox;
                final StringBuilder ad = new StringBuilder().append(StringDecryptor.decrypt(-2438489148635200011L));
                ChatMessageFormatter.appendIntAndSetText(ad, holder2.fragment.adminCount, -2438489187289905675L, adminCheckbox);
                final CheckBox superAdminCheckbox = holder2.fragment.superAdminCheckbox;
                final StringBuilder mb2 = new StringBuilder().append(StringDecryptor.decrypt(-2438489195879840267L));
                ChatMessageFormatter.appendIntAndSetText(mb2, holder2.fragment.superAdminCount, -2438489243124480523L, superAdminCheckbox);
                final CheckBox masterCheckbox = holder2.fragment.masterCheckbox;
                final StringBuilder mb3 = new StringBuilder().append(StringDecryptor.decrypt(-2438489251714415115L));
                ChatMessageFormatter.appendIntAndSetText(mb3, holder2.fragment.masterCount, -2438489294664088075L, masterCheckbox);
                holder2.fragment.adapter.notifyDataSetChanged();
                return;
            }
            Toast.makeText(holder2.fragment.getContext(), holder2.fragment.getString(R.string.permissions_disabled_by_master), 0).show();
            return;
        }
        Toast.makeText(holder2.fragment.getContext(), holder2.fragment.getString(R.string.you_dent_have_permissions), 0).show();
    }
    
}
