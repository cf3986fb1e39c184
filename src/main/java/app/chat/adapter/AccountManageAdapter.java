/*
 * Shows one row per account with the name coloured by level, a lock icon and one on/off icon per
 * permission flag, and opens an edit/delete popup when a row is tapped. onCreateViewHolder hands
 * the adapter's listener to each AccountViewHolder. The holder's tap handler casts that listener
 * to AccountManageCallbacks and reads the tapped account through the callback's fragment adapter
 * list. Whether the edit button shows depends on the tapped account's level and on the permissions
 * of AppGlobals.currentUser. The listener field has to be set before holders are created, because
 * each holder keeps the value it received at creation.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.logs.AccountManageCallbacks;
import app.chat.logs.DeleteAccountClickListener;
import app.chat.logs.EditAccountClickListener;
import app.chat.model.Account;
import app.chat.model.Permissions;
import app.strings.StringDecryptor;

import com.BrivaNor.chat.R;

import java.util.ArrayList;

public class AccountManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for getItemCount and onBindViewHolder. The tap handler indexes the list reached
     * through the callback's fragment adapter instead, so that list must hold the same accounts in
     * the same order for a tap to act on the row shown.
     */
    public ArrayList<Account> accounts = new ArrayList<>();
    /**
     * Used only to load icon bitmaps in onBindViewHolder; row views are inflated with the parent's
     * context instead.
     */
    public Context context;
    /**
     * Read once per holder in onCreateViewHolder. Null makes row taps do nothing, and any other
     * value must be an AccountManageCallbacks or the tap handler throws ClassCastException.
     */
    public AccountActionListener listener;
    /**
     * Declares no methods; it only types the listener, which the tap code casts to
     * AccountManageCallbacks.
     */
    public interface AccountActionListener {}

    /**
     * Caches the row's name view and its icon views, and installs the tap handler once at
     * construction so rebinding never adds more listeners.
     */
    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView username;
        public ImageView ban;
        public ImageView stop;
        public ImageView kick;
        public ImageView mic;
        public ImageView clearText;
        public ImageView publicMessage;
        public ImageView cancelBan;
        public ImageView logs;
        public ImageView manageAccount;
        public ImageView manageMember;
        public ImageView manageAdmin;
        public ImageView manageSuperAdmin;
        public ImageView manageMaster;
        public ImageView roomSettings;
        public ImageView reports;
        public ImageView lock, accountName;

        public AccountViewHolder(View itemView, final AccountActionListener listener) {
            super(itemView);
            username = itemView.findViewById(R.id.username);
            ban = itemView.findViewById(R.id.ban);
            stop = itemView.findViewById(R.id.stop);
            kick = itemView.findViewById(R.id.kick);
            mic = itemView.findViewById(R.id.mic);
            clearText = itemView.findViewById(R.id.clear_text);
            publicMessage = itemView.findViewById(R.id.public_message);
            cancelBan = itemView.findViewById(R.id.cancel_ban);
            logs = itemView.findViewById(R.id.logs);
            manageAccount = itemView.findViewById(R.id.manage_account);
            manageMember = itemView.findViewById(R.id.manage_member);
            manageAdmin = itemView.findViewById(R.id.manage_admin);
            manageSuperAdmin = itemView.findViewById(R.id.manage_super_admin);
            manageMaster = itemView.findViewById(R.id.manage_master);
            roomSettings = itemView.findViewById(R.id.room_settings);
            reports = itemView.findViewById(R.id.reports);
            lock = itemView.findViewById(R.id.lock);
            accountName = itemView.findViewById(R.id.account_name);
            // Taps are ignored while the listener is null or while the holder has no adapter
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        int position = getAdapterPosition();
                        PopupWindow popup;
                        Button deleteAccount, editAccount;
                        Account serverCopy;
                        if(position != RecyclerView.NO_POSITION){
                            // The account is read at the position taken at tap time, not at bind
                            // time.
                            serverCopy = ((AccountManageCallbacks) listener).fragment.adapter.accounts.get(position);
                            // Level 6 accounts cannot be changed and only get a short toast. A tap
                            // on the current user's own account, matched by name ignoring case,
                            // returns without showing anything.
                            if(serverCopy.level == 0x6) {
                                Toast makeText = Toast.makeText(((AccountManageCallbacks) listener).fragment.getContext(), R.string.not_adjustable, Toast.LENGTH_SHORT);
                                makeText.show();
                                return;
                            } else if(((AccountManageCallbacks) listener).fragment.adapter.accounts.get(position).name.toLowerCase().equals(AppGlobals.currentUser.name.toLowerCase())){
                                return;
                            }
                            // Each tap builds a new popup from account_manage_popup, sized to wrap
                            // its content.
                            popup = new PopupWindow(((AccountManageCallbacks) listener).fragment.getContext());
                            View layout = ((AccountManageCallbacks) listener).fragment.getLayoutInflater().inflate(R.layout.account_manage_popup, null);
                            popup.setContentView(layout);
                            layout.measure(0, 0);
                            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popup.setOutsideTouchable(true);
                            popup.setFocusable(true);
                            deleteAccount = layout.findViewById(R.id.delete_account);
                            editAccount = layout.findViewById(R.id.edit_account);

                            // number of account levels the current user may edit
                            int editableLevels = 0;
                            // Counts how many of the four manage flags the current user holds,
                            // giving 0 to 4; only the zero case is tested later.
                            Permissions permissions = AppGlobals.currentUser.permissions;
                            if(permissions.canManageAdmins){
                                editableLevels++;
                            }
                            if(permissions.canManageMasters){
                                editableLevels++;
                            }
                            if(permissions.canManageMembers){
                                editableLevels++;
                            }
                            if(permissions.canManageSuperAdmins){
                                editableLevels++;
                            }

                            // The editableLevels == 0 term in the check below keeps edit hidden,
                            // because that check otherwise overwrites this visibility.
                            if(editableLevels == 0){
                                editAccount.setVisibility(View.GONE);
                            }

                            if(AppGlobals.currentUser != null) {
                                // Edit is hidden when the user lacks the flag for the target's
                                // level: level 1 needs canManageMembers, 2 canManageAdmins, 3
                                // canManageSuperAdmins, and 4 or 5 canManageMasters. Example: a
                                // user holding only canManageMembers sees edit for a level 1
                                // account but not for a level 2 one. Levels outside 1 to 5 show
                                // edit unless no flag is held. Delete is never hidden here.
                                if((!AppGlobals.currentUser.permissions.canManageMembers && ((AccountManageCallbacks) listener).fragment.adapter.accounts.get(position).level == 1)||
                                        (!AppGlobals.currentUser.permissions.canManageAdmins && ((AccountManageCallbacks) listener).fragment.adapter.accounts.get(position).level == 2)||
                                        (!AppGlobals.currentUser.permissions.canManageSuperAdmins && ((AccountManageCallbacks) listener).fragment.adapter.accounts.get(position).level == 3)||
                                        (!AppGlobals.currentUser.permissions.canManageMasters && (((AccountManageCallbacks) listener).fragment.adapter.accounts.get(position).level == 4 || ((AccountManageCallbacks) listener).fragment.adapter.accounts.get(position).level == 5)||
                                                (editableLevels == 0))){
                                    editAccount.setVisibility(View.GONE);
                                } else {
                                    editAccount.setVisibility(View.VISIBLE);
                                }
                            }

                            // Measured again after edit's visibility is settled. Both buttons then
                            // get the larger measured width so they line up; for example, delete
                            // at 240 and edit at 310 give both 310. If neither measures above
                            // zero, max stays 0.
                            layout.measure(0, 0);
                            int max = 0;
                            if(deleteAccount.getMeasuredWidth() > 0){
                                max = deleteAccount.getMeasuredWidth();
                            } if (editAccount.getMeasuredWidth() > max){
                                max = editAccount.getMeasuredWidth();
                            }
                            deleteAccount.getLayoutParams().width = max;
                            editAccount.getLayoutParams().width = max;

                            // Horizontal offset that centres the popup on the row: a 1080 px row
                            // with 310 px buttons gives (1080 - 310) / 2 = 385.
                            int width = ((itemView.getMeasuredWidth()) - max)/2;
                            int[] anchorLocation = new int[2];
                            itemView.getLocationInWindow(anchorLocation);
                            // items lower in the window get the popup above them
                            if(anchorLocation[1] >= 700){
                                int height = layout.getMeasuredHeight();
                                // showAsDropDown places the popup under the row's bottom edge. The
                                // y offset therefore subtracts the row height to reach the row's
                                // top and the popup height to sit above it; a 200 px popup on a
                                // 120 px row gives -320. The 700 threshold is in window pixels.
                                popup.showAsDropDown(itemView, width, -(height + itemView.getHeight()));
                            } else {
                                popup.showAsDropDown(itemView, width, 0);
                            }
                            // Listeners are attached after the popup is shown, and each receives
                            // the popup and the position taken at tap time.
                            editAccount.setOnClickListener(new EditAccountClickListener((AccountManageCallbacks) listener, popup, position));
                            deleteAccount.setOnClickListener(new DeleteAccountClickListener((AccountManageCallbacks) listener, popup, position));
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the context used for icon loading; accounts starts empty and listener stays null
     * until the caller sets them.
     */
    public AccountManageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates a row without attaching it and gives the holder the current listener. A
        // listener set after this call never reaches holders that were already created.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.accout_manage_item, parent, false);
        return new AccountViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind resets the name, colour and every icon, so a recycled holder never keeps a
        // previous account's state.
        AccountViewHolder viewHolder = (AccountViewHolder) holder;
        Account account = accounts.get(position);

        viewHolder.username.setText(account.name);
        viewHolder.accountName.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418367574161931L)));
        // The colour string comes from UsersListAdapter.getTextColor for the account's level;
        // Color.parseColor throws IllegalArgumentException if the string is not a recognised
        // colour.
        viewHolder.username.setTextColor(Color.parseColor(UsersListAdapter.getTextColor(account.level)));
        // account.locked must be non-null because equals is called on it. It is compared with a
        // fixed string, and any other value shows the second lock asset.
        if(account.locked.equals(StringDecryptor.decrypt(-2438418406228867595L))){
            viewHolder.lock.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418414818802187L)));
        } else {
            viewHolder.lock.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418462063442443L)));
        }
        // Each permission flag from here on picks between two assets: true loads the first and
        // false the second.
        if(account.permissions.canBan) {
            viewHolder.ban.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418500718148107L)));
        } else {
            viewHolder.ban.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418552257755659L)));
        }
        if(account.permissions.canBlock) {
            viewHolder.stop.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418603797363211L)));
        } else {
            viewHolder.stop.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418655336970763L)));
        }
        if(account.permissions.canKick) {
            viewHolder.kick.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418706876578315L)));
        } else {
            viewHolder.kick.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418758416185867L)));
        }
        if(account.permissions.canManageMic) {
            viewHolder.mic.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418809955793419L)));
        } else {
            viewHolder.mic.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418861495400971L)));
        }
        if(account.permissions.canClearText) {
            viewHolder.clearText.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418913035008523L)));
        } else {
            viewHolder.clearText.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438418964574616075L)));
        }
        if(account.permissions.canSendGeneralMessage) {
            viewHolder.publicMessage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419016114223627L)));
        } else {
            viewHolder.publicMessage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419067653831179L)));
        }
        if(account.permissions.canUnban) {
            viewHolder.cancelBan.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419119193438731L)));
        } else {
            viewHolder.cancelBan.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419170733046283L)));
        }
        if(account.permissions.canViewLogs) {
            viewHolder.logs.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419222272653835L)));
        } else {
            viewHolder.logs.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419273812261387L)));
        }
        if(account.permissions.canManageAccounts) {
            viewHolder.manageAccount.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419325351868939L)));
        } else {
            viewHolder.manageAccount.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419376891476491L)));
        }
        if(account.permissions.canManageMembers) {
            viewHolder.manageMember.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419428431084043L)));
        } else {
            viewHolder.manageMember.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419479970691595L)));
        }
        if(account.permissions.canManageAdmins) {
            viewHolder.manageAdmin.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419531510299147L)));
        } else {
            viewHolder.manageAdmin.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419583049906699L)));
        }
        if(account.permissions.canManageSuperAdmins) {
            viewHolder.manageSuperAdmin.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419634589514251L)));
        } else {
            viewHolder.manageSuperAdmin.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419686129121803L)));
        }
        if(account.permissions.canManageMasters) {
            viewHolder.manageMaster.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419737668729355L)));
        } else {
            viewHolder.manageMaster.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419789208336907L)));
        }
        if(account.permissions.canEditRoomSettings) {
            viewHolder.roomSettings.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419840747944459L)));
        } else {
            viewHolder.roomSettings.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419892287552011L)));
        }

        // Reports follows the same two-asset choice through a local copy of the flag.
        boolean reportsSelected = account.permissions.canViewReports;
        if (reportsSelected) {
            viewHolder.reports.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419943827159563L)));
        } else {
            viewHolder.reports.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438419995366767115L)));
        }
    }

    @Override
    public int getItemCount() {return accounts.size();}
}
