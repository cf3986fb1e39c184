/*
 * Turns a tap on a users-list row into an action popup for that user. The tapped user is read from
 * the callback's fragment adapter list at the holder's current position, and the new popup is
 * stored on that fragment. Button visibility is set in a fixed order in which later checks
 * override earlier ones, ending with the own-row override. The popup is then measured again and
 * placed above or below the row relative to the fragment's usersContainer. Each button gets an
 * action listener carrying the fragment callback and, for most buttons, the tapped user.
 */
package app.chat.adapter;

import android.view.View;
import android.view.ViewGroup;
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
 * user and on AppGlobals.currentUser. The popup is shown before any click listeners are attached to
 * its buttons.
 */
public final class UserListClickListener implements View.OnClickListener {
    /**
     * Its adapter position is read at tap time, not at construction, so the listener still matches
     * the right user after rows move.
     */
    public final UsersListAdapter.UsersViewHolder holder;
    /**
     * Null turns taps into no-ops. Otherwise it must be a UsersAdapterListener, which gives access
     * to the fragment, its adapter, its container and its popup anchor.
     */
    public final UsersListAdapter.ClickHandler callbacks;
    /**
     * The row view used to measure and locate the popup; it is also passed on to the admin menu
     * action.
     */
    public final View anchorView;

    public UserListClickListener(UsersListAdapter.UsersViewHolder holder, UsersListAdapter.ClickHandler callbacks, View anchorView) {
        this.holder = holder;
        this.callbacks = callbacks;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View view) {
        // Throws NullPointerException straight away if the holder is missing.
        Objects.requireNonNull(holder);

        if (callbacks != null) {
            int i = holder.getAdapterPosition();
            if (i != RecyclerView.NO_POSITION) {
                final UsersAdapterListener usersAdapterListener = (UsersAdapterListener) callbacks;
                // The user acted on comes from the adapter's users list, while the name button
                // text reads UsersFragment.users at the same index, so both lists must hold the
                // same user there.
                final Server server = usersAdapterListener.fragment.adapter.users.get(i);
                // Assigning to the fragment's popup field replaces any earlier popup reference
                // with this new window.
                usersAdapterListener.fragment.popup = new PopupWindow(usersAdapterListener.fragment.getContext());
                View popupView = usersAdapterListener.fragment.getLayoutInflater().inflate(R.layout.user_list_popup, null);
                usersAdapterListener.fragment.popup.setContentView(popupView);
                usersAdapterListener.fragment.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                usersAdapterListener.fragment.popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                usersAdapterListener.fragment.popup.setOutsideTouchable(true);
                usersAdapterListener.fragment.popup.setFocusable(true);
                popupView.measure(0, 0);

                final Button nameButton = (Button) popupView.findViewById(R.id.name);
                final Button privateChatButton = (Button) popupView.findViewById(R.id.private_chat);
                final Button viewProfileButton = (Button) popupView.findViewById(R.id.view_profile);
                final Button adminMenuButton = (Button) popupView.findViewById(R.id.admin_menu);
                final Button serverBanButton = (Button) popupView.findViewById(R.id.server_ban);
                Button ignoreButton = (Button) popupView.findViewById(R.id.ignore);
                final Button cancelIgnoreButton = (Button) popupView.findViewById(R.id.cancel_ignore);
                Button reportButton = (Button) popupView.findViewById(R.id.rep);
                // The name button shows the user's name followed by the string from
                // StringDecryptor. Tapping it hands the button to InsertTextListener.
                nameButton.setText(UsersFragment.users.get(i).name + StringDecryptor.decrypt(-2438527524167989771L));
                nameButton.measure(0, 0);
                nameButton.setVisibility(View.VISIBLE);
                privateChatButton.setVisibility(View.VISIBLE);
                // Ignored users get cancel-ignore instead of ignore, so exactly one of the two
                // shows unless the own-row block hides both.
                if (server.ignored) {
                    cancelIgnoreButton.setVisibility(View.VISIBLE);
                    ignoreButton.setVisibility(View.GONE);
                } else {
                    cancelIgnoreButton.setVisibility(View.GONE);
                    ignoreButton.setVisibility(View.VISIBLE);
                }
                // role must be a decimal integer string; anything else throws
                // NumberFormatException before the popup appears.
                int protocol = Integer.parseInt(server.role);
                if (protocol >= 1) {
                    viewProfileButton.setVisibility(View.VISIBLE);
                } else {
                    viewProfileButton.setVisibility(View.GONE);
                }
                // A privateBlocked value of 1 on the current user hides private chat, overriding
                // the VISIBLE set above.
                if (AppGlobals.currentUser.privateBlocked == 1) {
                    privateChatButton.setVisibility(View.GONE);
                } else {
                    privateChatButton.setVisibility(View.VISIBLE);
                }
                // The current user's level alone decides this: level 2 and above see the admin
                // menu for any target.
                if (AppGlobals.currentUser.level >= 2) {
                    adminMenuButton.setVisibility(View.VISIBLE);
                } else {
                    adminMenuButton.setVisibility(View.GONE);
                }
                // Ban shows only when the current user's level is 8 or 9 and not below the
                // target's level. For example, level 8 against a target of 9 hides it.
                if (AppGlobals.currentUser.level != 8 && AppGlobals.currentUser.level != 9 || AppGlobals.currentUser.level < server.level) {
                    serverBanButton.setVisibility(View.GONE);
                } else {
                    serverBanButton.setVisibility(View.VISIBLE);
                }
                // On the user's own row only the profile button can remain. With role below 1,
                // the method returns before showing anything or attaching listeners.
                if (server.name.equals(AppGlobals.currentUser.name)) {
                    privateChatButton.setVisibility(View.GONE);
                    adminMenuButton.setVisibility(View.GONE);
                    serverBanButton.setVisibility(View.GONE);
                    nameButton.setVisibility(View.GONE);
                    cancelIgnoreButton.setVisibility(View.GONE);
                    ignoreButton.setVisibility(View.GONE);
                    reportButton.setVisibility(View.GONE);
                    if (protocol < 1) {
                        viewProfileButton.setVisibility(View.GONE);
                        return;
                    } else {
                        viewProfileButton.setVisibility(View.VISIBLE);
                    }
                }
                // measure again intentionally
                popupView.measure(0, 0);
                // After the second measure, GONE buttons take no space, so this width and height
                // fit only the visible buttons.
                int buttonWidth = popupView.getMeasuredWidth();
                int popupHeight = popupView.getMeasuredHeight();
                int[] popupLocation = new int[2];
                int[] containerLocation = new int[2];
                usersAdapterListener.fragment.usersContainer.getLocationInWindow(containerLocation);
                anchorView.getLocationInWindow(popupLocation);
                int yCoordinate = anchorView.getMeasuredHeight();
                // Distance in window pixels from the container's top to the row's top. Both y
                // offsets below are built from this distance and applied to popupAnchor rather
                // than to the row.
                int calculatedHeight = popupLocation[1] - containerLocation[1];

                // show below the anchor when there is no room above it
                if (calculatedHeight <= popupHeight) {
                    // Example: row at 500, container at 100, row 80 high, popup 300 high. The
                    // distance of 400 exceeds 300, so the else branch uses 400 - 300 = 100. With a
                    // distance of 250, this branch uses 250 + 80 = 330. The x offset centres the
                    // popup on the row's width.
                    usersAdapterListener.fragment.popup.showAsDropDown(usersAdapterListener.fragment.popupAnchor,
                            ((anchorView.getMeasuredWidth()) - buttonWidth) / 2,
                            popupLocation[1] - containerLocation[1] + yCoordinate);
                } else {
                    usersAdapterListener.fragment.popup.showAsDropDown(usersAdapterListener.fragment.popupAnchor, ((anchorView.getMeasuredWidth()) - buttonWidth) / 2,
                            (popupLocation[1] - containerLocation[1] - popupHeight));
                }

                // Ignore goes through a confirmation listener and cancel-ignore through a user
                // action listener. Private chat also receives the position, and the admin menu
                // receives the row view.
                ignoreButton.setOnClickListener(new ConfirmActionClickListener(usersAdapterListener, server));
                cancelIgnoreButton.setOnClickListener(new UserActionClickListener(usersAdapterListener, server));
                reportButton.setOnClickListener(new ReportClickListener(usersAdapterListener));
                viewProfileButton.setOnClickListener(new ProfileClickListener(usersAdapterListener, server));
                nameButton.setOnClickListener(new InsertTextListener(usersAdapterListener, nameButton));
                privateChatButton.setOnClickListener(new PrivateChatClickListener(usersAdapterListener, server, i));
                serverBanButton.setOnClickListener(new BanUserClickListener(usersAdapterListener, server));
                adminMenuButton.setOnClickListener(new AdminMenuListener(usersAdapterListener, server, anchorView));
            }
        }
    }
}
