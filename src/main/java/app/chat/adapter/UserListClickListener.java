package app.chat.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.AdminMenuListener;
import app.chat.AppGlobals;
import app.chat.BanUserClickListener;
import app.chat.ConfirmActionClickListener;
import app.chat.InsertTextListener;
import app.chat.PrivateChatClickListener;
import app.chat.ProfileClickListener;
import app.chat.ReportClickListener;
import app.chat.UserActionClickListener;
import app.chat.UsersAdapterListener;
import app.chat.UsersFragment;
import app.chat.model.Server;
import app.strings.StringDecryptor;

import com.BrivaNor.chat.R;

import java.util.Objects;

/**
 * Opens the action popup for one row of the users list. Which buttons show depends on the tapped
 * user and on AppGlobals.currentChat. The popup is shown before any click listeners are attached to
 * its buttons.
 */
public final class UserListClickListener implements View.OnClickListener {
    public final UsersListAdapter.UsersViewHolder holder;
    public final UsersListAdapter.ClickHandler callbacks;
    public final View anchorView;

    public UserListClickListener(UsersListAdapter.UsersViewHolder holder, UsersListAdapter.ClickHandler callbacks, View anchorView) {
        this.holder = holder;
        this.callbacks = callbacks;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        UsersListAdapter.ClickHandler clickHandler = this.callbacks;
        View anchorView = this.anchorView;
        Objects.requireNonNull(viewHolder);

        if (clickHandler != null) {
            // An index of -1 leaves the click without effect. Any other value indexes both
            // adapter.users and UsersFragment.users, so the two lists must stay in the same order.
            int i = viewHolder.getAdapterPosition();
            if (i != -1) {
                final UsersAdapterListener usersAdapterListener = (UsersAdapterListener) clickHandler;
                final Server server = usersAdapterListener.fragment.adapter.users.get(i);
                // The fragment keeps only the newest popup in this field; an earlier one is not
                // dismissed here.
                usersAdapterListener.fragment.popup = new PopupWindow(usersAdapterListener.fragment.getContext());
                View inflate = usersAdapterListener.fragment.getLayoutInflater().inflate(R.layout.user_list_popup, null);
                usersAdapterListener.fragment.popup.setContentView(inflate);
                // -2 is WRAP_CONTENT, so the popup takes the size of its measured content.
                usersAdapterListener.fragment.popup.setHeight(-2);
                usersAdapterListener.fragment.popup.setWidth(-2);
                usersAdapterListener.fragment.popup.setOutsideTouchable(true);
                usersAdapterListener.fragment.popup.setFocusable(true);
                // A spec of 0 is UNSPECIFIED, letting the content report its natural size.
                inflate.measure(0, 0);

                final Button button = (Button) inflate.findViewById(R.id.name);
                final Button button2 = (Button) inflate.findViewById(R.id.private_chat);
                final Button button3 = (Button) inflate.findViewById(R.id.view_profile);
                final Button button4 = (Button) inflate.findViewById(R.id.admin_menu);
                final Button button5 = (Button) inflate.findViewById(R.id.server_ban);
                Button button6 = (Button) inflate.findViewById(R.id.ignore);
                final Button button7 = (Button) inflate.findViewById(R.id.cancel_ignore);
                Button button8 = (Button) inflate.findViewById(R.id.rep);
                button.setText(UsersFragment.users.get(i).name + StringDecryptor.decrypt(-2438527524167989771L));
                button.measure(0, 0);
                button.setVisibility(0);
                button2.setVisibility(0);
                if (server.secure) {
                    button7.setVisibility(0);
                    button6.setVisibility(8);
                } else {
                    button7.setVisibility(8);
                    button6.setVisibility(0);
                }
                // protocol must be a decimal integer string; anything else throws
                // NumberFormatException before the popup appears.
                int i2 = Integer.parseInt(server.protocol);
                if (i2 >= 1) {
                    button3.setVisibility(0);
                } else {
                    button3.setVisibility(8);
                }
                if (AppGlobals.currentChat.queueSize == 1) {
                    button2.setVisibility(8);
                } else {
                    button2.setVisibility(0);
                }
                if (AppGlobals.currentChat.weight >= 2) {
                    button4.setVisibility(0);
                } else {
                    button4.setVisibility(8);
                }
                // Ban shows only when the current user's weight is 8 or 9 and not below the
                // target's weight. For example, weight 8 against a target of 9 hides it.
                if (AppGlobals.currentChat.weight != 8 && AppGlobals.currentChat.weight != 9 || AppGlobals.currentChat.weight < server.weight) {
                    button5.setVisibility(8);
                } else {
                    button5.setVisibility(0);
                }
                // On the user's own row only the profile button can remain. With protocol below 1,
                // the method returns before showing anything or attaching listeners.
                if (server.name.equals(AppGlobals.currentChat.name)) {
                    button2.setVisibility(8);
                    button4.setVisibility(8);
                    button5.setVisibility(8);
                    button.setVisibility(8);
                    button7.setVisibility(8);
                    button6.setVisibility(8);
                    button8.setVisibility(8);
                    if (i2 < 1) {
                        button3.setVisibility(8);
                        return;
                    } else {
                        button3.setVisibility(0);
                    }
                }
                // measure again intentionally
                inflate.measure(0, 0);
                // GONE buttons take no space, so the size must be read after all visibility
                // changes, or the offsets below use the wrong width and height.
                int buttonWidth = inflate.getMeasuredWidth();
                int popupHeight = inflate.getMeasuredHeight();
                int[] popupLocation = new int[2];
                int[] containerLocation = new int[2];
                usersAdapterListener.fragment.usersContainer.getLocationInWindow(containerLocation);
                anchorView.getLocationInWindow(popupLocation);
                int yCoordinate = anchorView.getMeasuredHeight();
                // This is the distance from the container's top to the row's top. With the row at
                // 300, the container at 100 and a popup 250 high, 200 <= 250, so the popup opens
                // below at 200 plus the row height. A popup 150 high would open above, at 200 -
                // 150 = 50.
                int calculatedHeight = popupLocation[1] - containerLocation[1];

                // show below the anchor when there is no room above it
                if (calculatedHeight <= popupHeight) {
                    // The x offset centres the popup on the row: a row 600 wide and a popup 200
                    // wide give 200. Both offsets are applied to popupAnchor, not to the tapped
                    // row.
                    usersAdapterListener.fragment.popup.showAsDropDown(usersAdapterListener.fragment.popupAnchor,
                            ((anchorView.getMeasuredWidth()) - buttonWidth) / 2,
                            popupLocation[1] - containerLocation[1] + yCoordinate);
                } else {
                    usersAdapterListener.fragment.popup.showAsDropDown(usersAdapterListener.fragment.popupAnchor, ((anchorView.getMeasuredWidth()) - buttonWidth) / 2,
                            (popupLocation[1] - containerLocation[1] - popupHeight));
                }

                button6.setOnClickListener(new ConfirmActionClickListener(usersAdapterListener, server));
                button7.setOnClickListener(new UserActionClickListener(usersAdapterListener, server));
                button8.setOnClickListener(new ReportClickListener(usersAdapterListener));
                button3.setOnClickListener(new ProfileClickListener(usersAdapterListener, server));
                button.setOnClickListener(new InsertTextListener(usersAdapterListener, button));
                // Only the private chat action also receives the row index.
                button2.setOnClickListener(new PrivateChatClickListener(usersAdapterListener, server, i));
                button5.setOnClickListener(new BanUserClickListener(usersAdapterListener, server));
                button4.setOnClickListener(new AdminMenuListener(usersAdapterListener, server, anchorView));
            }
        }
    }
}
