/*
 * Builds and shows a moderator popup for one user in the room's user list when a row control is
 * tapped. onClick inflates the menu and sets each button's visibility from the target Server's
 * talkState, block flags and level, compared against AppGlobals.currentUser. It then measures the
 * menu and places it relative to the fragment's popupAnchor. Finally it wires the buttons: some
 * send a command string through SocketService.SocketClientThread.sendMessage, others open a
 * dialog, a ban-duration popup or a user lookup through ItemFeedLoader. Visibility must be settled
 * before measuring, because the measured height decides whether the menu opens above or below the
 * row.
 */
package app.chat;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.chat.api.ItemFeedLoader;
import app.chat.model.Server;
import app.strings.StringDecryptor;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import java.util.ArrayList;
import java.util.zip.CRC32;

/**
 * Click handler that builds the moderator popup for one user row. Each action's visibility depends
 * on the flags in AppGlobals.currentUser.permissions and on comparing currentUser.level with the
 * target's level. Every action closes this popup once it has started its work.
 */
public class AdminMenuListener implements View.OnClickListener {

    /**
     * Supplies holder.fragment, which provides the context, the inflater, usersContainer,
     * popupAnchor, the parent fragment manager and the fragment's own popup, all used in onClick.
     */
    public final UsersAdapterListener holder;
    /**
     * The user on the tapped row. Its name, path, version, level, talkState and block flags feed
     * both the visibility rules and the command strings.
     */
    public final Server user;
    /**
     * The row view the menu is placed against. Its window position and measured size set the popup
     * offsets.
     */
    public final View anchor;



    /**
     * Only stores the three references. Nothing is built until onClick runs, so a new menu is
     * inflated on every tap.
     */
    public AdminMenuListener(UsersAdapterListener holder, Server user, View anchor) {
        this.holder = holder;
        this.user = user;
        this.anchor = anchor;
    }


    /**
     * The clicked view argument is not used. All positioning goes through anchor and the
     * fragment's views.
     */
    @Override
    public void onClick(View view) {
        // A fresh PopupWindow and menu view are made per tap, so visibility and listeners never
        // carry over from an earlier opening.
        PopupWindow popup = new PopupWindow(this.holder.fragment.getContext());
        // With a null root the layout's own root params are not applied. The PopupWindow sizing
        // below takes their place.
        View menuView = this.holder.fragment.getLayoutInflater().inflate(R.layout.admin_menu, null);
        popup.setContentView(menuView);
        // WRAP_CONTENT makes the popup take the size of the inflated menu.
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        Button userInfoButton = (Button)menuView.findViewById(R.id.user_info);
        Button kickButton = (Button)menuView.findViewById(R.id.kick_out);
        Button banButton = (Button)menuView.findViewById(R.id.ban);
        Button blockButton = (Button)menuView.findViewById(R.id.block);
        Button unblockButton = (Button)menuView.findViewById(R.id.unblock);
        Button clearTextButton = (Button)menuView.findViewById(R.id.clear_text);
        Button pullMicButton = (Button)menuView.findViewById(R.id.pull_mic);
        Button sendWarningButton = (Button)menuView.findViewById(R.id.send_warning);
        Button updateTimeButton = (Button)menuView.findViewById(R.id.update_time);
        Button talkOpenButton = (Button)menuView.findViewById(R.id.talk_open);
        Button pullMicExceptButton = (Button)menuView.findViewById(R.id.pull_mic_except);
        Button pullMicEveryoneButton = (Button)menuView.findViewById(R.id.pull_mic_everyone);
        Button giveMicButton = (Button)menuView.findViewById(R.id.give_mic);
        // Starting states: unblock is hidden and four buttons are shown. Kick and ban are always
        // recomputed below. Pull-mic-everyone keeps this VISIBLE only when the mic block below
        // takes its first branch. User info is touched by no later rule, so it always shows.
        unblockButton.setVisibility(View.GONE);
        userInfoButton.setVisibility(View.VISIBLE);
        kickButton.setVisibility(View.VISIBLE);
        banButton.setVisibility(View.VISIBLE);
        pullMicEveryoneButton.setVisibility(View.VISIBLE);
        // Give-mic needs talkState strictly above 1, while the block below needs talkState of at least 1. With
        // talkState 1, pull-mic, update-time and talk-open show but give-mic does not. With talkState 2 or
        // more, give-mic shows and update-time and talk-open are hidden.
        giveMicButton.setVisibility((this.user.talkState <= 1 || !AppGlobals.currentUser.permissions.canManageMic) ? View.GONE : View.VISIBLE);
        // Example: talkState 0 with canManageMic true lands in the else, which hides all five mic
        // controls, including pull-mic-everyone despite its default above.
        if (this.user.talkState >= 1 && AppGlobals.currentUser.permissions.canManageMic) {
            pullMicButton.setVisibility(View.VISIBLE);
            pullMicExceptButton.setVisibility(View.VISIBLE);
            if (this.user.talkState == 1) {
                updateTimeButton.setVisibility(View.VISIBLE);
                talkOpenButton.setVisibility(View.VISIBLE);
            } else {
                updateTimeButton.setVisibility(View.GONE);
                talkOpenButton.setVisibility(View.GONE);
            }
        } else {
            pullMicButton.setVisibility(View.GONE);
            updateTimeButton.setVisibility(View.GONE);
            talkOpenButton.setVisibility(View.GONE);
            pullMicExceptButton.setVisibility(View.GONE);
            pullMicEveryoneButton.setVisibility(View.GONE);
        }

        // Clear-text depends only on the permission flag, not on the target's level.
        if (AppGlobals.currentUser.permissions.canClearText) {
            clearTextButton.setVisibility(View.VISIBLE);
        } else {
            clearTextButton.setVisibility(View.GONE);
        }

        // Rank 5 may not act on rank 4
        // Kick needs canKick and a strictly higher level, so users of equal level never see it
        // for each other.
        if (AppGlobals.currentUser.permissions.canKick && AppGlobals.currentUser.level > this.user.level) {
            kickButton.setVisibility(View.VISIBLE);
            // Example: level 5 acting on level 4 is hidden here. Level 6 on 4, or 5 on 3, stays
            // visible. Level 4 on 4 already fails the outer test.
            if (AppGlobals.currentUser.level == 5 && this.user.level == 4) {
                kickButton.setVisibility(View.GONE);
            }
        } else {
            kickButton.setVisibility(View.GONE);
        }

        // Warning has no permission flag, only the level rule.
        if (AppGlobals.currentUser.level > this.user.level) {
            sendWarningButton.setVisibility(View.VISIBLE);
            if (AppGlobals.currentUser.level == 5 && this.user.level == 4) {
                sendWarningButton.setVisibility(View.GONE);
            }
        } else {
            sendWarningButton.setVisibility(View.GONE);
        }

        // With canBlock false, both block and unblock are hidden, whatever the target's flags or
        // level.
        if (AppGlobals.currentUser.permissions.canBlock) {
            // Unblock is offered only when the user has at least one block set
            int blockCount = this.user.privateBlocked == 1 ? 1 : 0;
            if (this.user.publicBlocked == 1) {
                ++blockCount;
            }

            if (this.user.talkBlocked == 1) {
                ++blockCount;
            }

            if (this.user.cameraBlocked == 1) {
                ++blockCount;
            }

            // Unblock also needs the current level to be at least 2. It does not compare against
            // the target's level, unlike block. A flag counts only when it equals exactly 1.
            unblockButton.setVisibility((AppGlobals.currentUser.level < 2 || blockCount == 0) ? View.GONE : View.VISIBLE);
            // The same level rule as kick and ban, written inline.
            if (AppGlobals.currentUser.level > this.user.level && (AppGlobals.currentUser.level != 5 || this.user.level != 4)) {
                blockButton.setVisibility(View.VISIBLE);
            } else {
                blockButton.setVisibility(View.GONE);
            }
        } else {
            unblockButton.setVisibility(View.GONE);
            blockButton.setVisibility(View.GONE);
        }

        // Ban uses the same test as kick, with canBan in place of canKick.
        if (AppGlobals.currentUser.permissions.canBan && AppGlobals.currentUser.level > this.user.level) {
            banButton.setVisibility(View.VISIBLE);
            if (AppGlobals.currentUser.level == 5 && this.user.level == 4) {
                banButton.setVisibility(View.GONE);
            }
        } else {
            banButton.setVisibility(View.GONE);
        }

        // Measuring must follow every visibility change. GONE buttons take no space, so the height
        // covers only the actions shown. Passing UNSPECIFIED as the whole spec lets the menu take
        // its natural size.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuWidth = menuView.getMeasuredWidth();
        int menuHeight = menuView.getMeasuredHeight();
        int[] anchorLocation = new int[2];
        int[] containerLocation = new int[2];
        // Both positions are in window coordinates, so their difference is the row's distance from
        // the top of usersContainer, independent of where the window itself sits.
        this.holder.fragment.usersContainer.getLocationInWindow(containerLocation);
        this.anchor.getLocationInWindow(anchorLocation);
        int anchorY = anchorLocation[1];
        int offsetY = anchorY - containerLocation[1];
        // Centers the menu on the row. A 400 px row and a 300 px menu give offsetX 50. A menu
        // wider than the row gives a negative shift.
        int offsetX = (this.anchor.getMeasuredWidth() - menuWidth) / 2;
        // Show the menu below the anchor when there is no room for it above
        if (offsetY <= menuHeight) {
            // Below: the menu drops past the row's bottom edge. Example: offsetY 200, menuHeight
            // 300 and a 120 px row put it 320 below popupAnchor. offsetY equal to menuHeight also
            // lands here.
            popup.showAsDropDown(this.holder.fragment.popupAnchor, offsetX, this.anchor.getMeasuredHeight() + (anchorY - containerLocation[1]));
        } else {
            // Above: the menu's bottom meets the row's top. Example: offsetY 400 and menuHeight
            // 300 give 100.
            popup.showAsDropDown(this.holder.fragment.popupAnchor, offsetX, anchorY - containerLocation[1] - menuHeight);
        }

        // Give-mic is the only action handled by a separate listener class. It receives this popup
        // along with the target.
        giveMicButton.setOnClickListener(new SendReportListener(this.user, popup));
        userInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a loading dialog, fetches the current room's user list through
                // ItemFeedLoader and looks up the target by name. The details shown come from that
                // fetch, not from the row's Server.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AdminMenuListener.this.holder.fragment.getContext());
                View loadingView = AdminMenuListener.this.holder.fragment.getLayoutInflater().inflate(R.layout.loading_dialog, null);
                dialogBuilder.setView(loadingView);
                // Declared final so the callback below can dismiss it.
                final AlertDialog loadingDialog = dialogBuilder.create();
                // The loading dialog cannot be closed by an outside touch. It is dismissed only in
                // the callback, whether or not a match is found.
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                (new ItemFeedLoader(AdminMenuListener.this.holder.fragment.getContext(), new ItemFeedLoader.ItemsCallback() {
                    @Override
                    public void onItemsLoaded(ArrayList<Server> users) {
                        Server found = null;

                        // There is no break, so when several entries share the name, the last one
                        // wins. Matching is exact and case-sensitive.
                        for (Server candidate : users) {
                            if (candidate.name.equals(AdminMenuListener.this.user.name)) {
                                found = candidate;
                            }
                        }

                        // found stays null when no fetched entry has exactly the row's name.
                        if (found != null) {
                            // The address is shown only as its CRC32 checksum
                            CRC32 crc = new CRC32();
                            // Equal ipAddress strings always give equal checksums.
                            crc.update(found.ipAddress.getBytes());
                            // getValue lies in 0 to 4294967295 and is appended as a decimal
                            // number. getBytes uses the platform default charset.
                            Long crcValue = crc.getValue();

                            StringBuilder info = new StringBuilder();
                            // Each entry is a resource label, then a separator string from
                            // StringDecryptor, then the value. The strings between entries also
                            // come from StringDecryptor.
                            info.append(MainActivity.appResources.getString(R.string.username)).append(StringDecryptor.decrypt(-2438524461856307723L));
                            info.append(found.name);
                            info.append(StringDecryptor.decrypt(-2438524479036176907L));
                            info.append(MainActivity.appResources.getString(R.string.ip_address)).append(StringDecryptor.decrypt(-2438524487626111499L));
                            info.append(crcValue);
                            info.append(StringDecryptor.decrypt(-2438524504805980683L));
                            info.append(MainActivity.appResources.getString(R.string.country)).append(StringDecryptor.decrypt(-2438524513395915275L));
                            info.append(found.level);
                            info.append(StringDecryptor.decrypt(-2438524530575784459L));
                            info.append(MainActivity.appResources.getString(R.string.duration)).append(StringDecryptor.decrypt(-2438524539165719051L));
                            // found.duration must be a decimal integer string, since
                            // Integer.parseInt throws NumberFormatException on anything else.
                            info.append(UsersFragment.formatDuration(Integer.parseInt(found.duration)));
                            info.append(StringDecryptor.decrypt(-2438524556345588235L));
                            info.append(MainActivity.appResources.getString(R.string.device_type)).append(StringDecryptor.decrypt(-2438524564935522827L));
                            info.append(found.deviceType);
                            // In both branches the dismiss comes before the result dialog or the
                            // toast, so the loading dialog does not stay up behind them.
                            loadingDialog.dismiss();
                            (new ConfirmDialog(info.toString(), 1, null)).show(AdminMenuListener.this.holder.fragment.getParentFragmentManager(), null);
                        } else {
                            // The user is no longer in the room's list.
                            loadingDialog.dismiss();
                            Toast.makeText(AdminMenuListener.this.holder.fragment.getContext(), R.string.this_user_left_the_room, Toast.LENGTH_SHORT).show();
                        }

                    }
                })).fetchItems(AppGlobals.currentRoom.id, AppGlobals.currentUser.name);
                // The menu is closed after fetchItems returns, whatever the callback has done by
                // then. The loading dialog covers any remaining wait.
                popup.dismiss();
            }
        });
        kickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder command = new StringBuilder();
                // The command is a fixed run of StringDecryptor strings with values between them:
                // target name, path and version, then room id, then own name and path. Unblock
                // below sends the same six values in the same order with its own separators.
                command.append(StringDecryptor.decrypt(-2438525587137739275L)).append(StringDecryptor.decrypt(-2438525694511921675L));
                command.append(AdminMenuListener.this.user.name);
                command.append(StringDecryptor.decrypt(-2438525733166627339L));
                command.append(AdminMenuListener.this.user.path);
                command.append(StringDecryptor.decrypt(-2438525771821333003L));
                command.append(AdminMenuListener.this.user.version);
                command.append(StringDecryptor.decrypt(-2438525810476038667L));
                command.append(AppGlobals.currentRoom.id);
                command.append(StringDecryptor.decrypt(-2438525849130744331L));
                command.append(AppGlobals.currentUser.name);
                command.append(StringDecryptor.decrypt(-2438525887785449995L));
                command.append(AppGlobals.currentUser.path);
                command.append(StringDecryptor.decrypt(-2438525926440155659L));
                // sendMessage is a static call on SocketService.SocketClientThread. Nothing here
                // waits for a reply, and the menu closes right after.
                SocketService.SocketClientThread.sendMessage(command.toString());
                popup.dismiss();
            }
        });
        banButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a second popup listing ban durations. It is built and placed the same way
                // as the main menu.
                PopupWindow banPopup = new PopupWindow(AdminMenuListener.this.holder.fragment.getContext());
                View banView = AdminMenuListener.this.holder.fragment.getLayoutInflater().inflate(R.layout.ban_time, null);
                banPopup.setContentView(banView);
                banPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                banPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                banPopup.setOutsideTouchable(true);
                banPopup.setFocusable(true);
                // Eight duration buttons come from the ban_time layout.
                Button minuteButton = (Button)banView.findViewById(R.id.minute);
                Button hourButton = (Button)banView.findViewById(R.id.hour);
                Button sixHoursButton = (Button)banView.findViewById(R.id.hour6);
                Button dayButton = (Button)banView.findViewById(R.id.day);
                Button weekButton = (Button)banView.findViewById(R.id.week);
                Button monthButton = (Button)banView.findViewById(R.id.month);
                Button yearButton = (Button)banView.findViewById(R.id.year);
                Button permanentButton = (Button)banView.findViewById(R.id.permanent);
                // Only these two labels are set here. The other six keep their layout text.
                minuteButton.setText(StringDecryptor.decrypt(-2438525965094861323L) + MainActivity.appResources.getString(R.string.minute));
                sixHoursButton.setText(StringDecryptor.decrypt(-2438525982274730507L) + MainActivity.appResources.getString(R.string.hours));
                // Ban durations in seconds; -1 bans permanently
                minuteButton.setOnClickListener(UsersFragment.createPopupClickListener(AdminMenuListener.this.holder.fragment, AdminMenuListener.this.user, 900L, banPopup));
                // Each listener gets the fragment, the target, a duration and banPopup. The values
                // follow from 3600 s per hour: 21600 is 6 hours, 86400 is a day, 604800 is 7 days
                // and 2592000 is 30 days.
                hourButton.setOnClickListener(UsersFragment.createPopupClickListener(AdminMenuListener.this.holder.fragment, AdminMenuListener.this.user, 3600L, banPopup));
                sixHoursButton.setOnClickListener(UsersFragment.createPopupClickListener(AdminMenuListener.this.holder.fragment, AdminMenuListener.this.user, 21600L, banPopup));
                dayButton.setOnClickListener(UsersFragment.createPopupClickListener(AdminMenuListener.this.holder.fragment, AdminMenuListener.this.user, 86400L, banPopup));
                weekButton.setOnClickListener(UsersFragment.createPopupClickListener(AdminMenuListener.this.holder.fragment, AdminMenuListener.this.user, 604800L, banPopup));
                monthButton.setOnClickListener(UsersFragment.createPopupClickListener(AdminMenuListener.this.holder.fragment, AdminMenuListener.this.user, 2592000L, banPopup));
                // The year value is parsed from a StringDecryptor string each time the ban button
                // is tapped. Long.parseLong throws NumberFormatException if it is not a decimal
                // number.
                yearButton.setOnClickListener(UsersFragment.createPopupClickListener(AdminMenuListener.this.holder.fragment, AdminMenuListener.this.user, Long.parseLong(StringDecryptor.decrypt(-2438525995159632395L)), banPopup));
                permanentButton.setOnClickListener(UsersFragment.createPopupClickListener(AdminMenuListener.this.holder.fragment, AdminMenuListener.this.user, -1L, banPopup));
                banView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int banWidth = banView.getMeasuredWidth();
                int banHeight = banView.getMeasuredHeight();
                int[] anchorLocation = new int[2];
                int[] containerLocation = new int[2];
                AdminMenuListener.this.holder.fragment.usersContainer.getLocationInWindow(containerLocation);
                AdminMenuListener.this.anchor.getLocationInWindow(anchorLocation);
                // Same window-coordinate offset as the main menu. Here, though, the side is chosen
                // by the row's position in the list, not by the popup's height.
                int offsetY = anchorLocation[1] - containerLocation[1];
                int offsetX = (AdminMenuListener.this.anchor.getMeasuredWidth() - banWidth) / 2;
                // Show below the anchor in the upper half of the list, above it otherwise
                if (offsetY < AdminMenuListener.this.holder.fragment.usersContainer.getMeasuredHeight() / 2) {
                    // Example: usersContainer 1000 high and offsetY 400 is in the upper half, so
                    // with a 120 px row the popup drops to 520.
                    banPopup.showAsDropDown(AdminMenuListener.this.holder.fragment.popupAnchor, offsetX, AdminMenuListener.this.anchor.getMeasuredHeight() + offsetY);
                } else {
                    // Example in the lower half: offsetY 700 and banHeight 300 place the popup at
                    // 400, ending at the row's top.
                    banPopup.showAsDropDown(AdminMenuListener.this.holder.fragment.popupAnchor, offsetX, offsetY - banHeight);
                }

                // The main menu closes only after the ban popup is shown.
                popup.dismiss();
            }
        });
        blockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BlockUserDialog receives the whole target Server, while SendWarningDialog below
                // gets only the name.
                BlockUserDialog blockDialog = new BlockUserDialog(AdminMenuListener.this.holder.fragment.getContext(), AdminMenuListener.this.user);
                blockDialog.show(AdminMenuListener.this.holder.fragment.getParentFragmentManager(), null);
                popup.dismiss();
            }
        });
        // Unblock sends one command for the user as a whole. No single block flag is named in it.
        unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder command = new StringBuilder();
                command.append(StringDecryptor.decrypt(-2438526042404272651L));
                command.append(AdminMenuListener.this.user.name);
                command.append(StringDecryptor.decrypt(-2438526171253291531L));
                command.append(AdminMenuListener.this.user.path);
                command.append(StringDecryptor.decrypt(-2438526209907997195L));
                command.append(AdminMenuListener.this.user.version);
                command.append(StringDecryptor.decrypt(-2438526248562702859L));
                command.append(AppGlobals.currentRoom.id);
                command.append(StringDecryptor.decrypt(-2438526287217408523L));
                command.append(AppGlobals.currentUser.name);
                command.append(StringDecryptor.decrypt(-2438526325872114187L));
                command.append(AppGlobals.currentUser.path);
                command.append(StringDecryptor.decrypt(-2438526364526819851L));
                SocketService.SocketClientThread.sendMessage(command.toString());
                popup.dismiss();
            }
        });
        clearTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder command = new StringBuilder();
                // Unlike the other commands, this one carries no field of the target: only the
                // moderator's own name and the room id.
                command.append(StringDecryptor.decrypt(-2438526403181525515L)).append(StringDecryptor.decrypt(-2438526510555707915L));
                command.append(AppGlobals.currentUser.name);
                command.append(StringDecryptor.decrypt(-2438526549210413579L));
                command.append(AppGlobals.currentRoom.id);
                command.append(StringDecryptor.decrypt(-2438526587865119243L));
                SocketService.SocketClientThread.sendMessage(command.toString());
                popup.dismiss();
            }
        });
        pullMicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field order is target name, chat name, own id, then getUserLevel for the
                // target. Update-time, talk-open, pull-mic-except and pull-mic-everyone use the
                // same order with their own separators.
                StringBuilder command = new StringBuilder();
                command.append(StringDecryptor.decrypt(-2438526626519824907L));
                command.append(AdminMenuListener.this.user.name);
                command.append(StringDecryptor.decrypt(-2438526785433614859L));
                command.append(AppGlobals.currentUser.name);
                command.append(StringDecryptor.decrypt(-2438526824088320523L));
                command.append(AppGlobals.currentRoom.id);
                command.append(StringDecryptor.decrypt(-2438526862743026187L));
                // The level comes from AppGlobals.getUserLevel by name at tap time, not from
                // user.level, which the visibility rules used.
                command.append(AppGlobals.getUserLevel(AdminMenuListener.this.user.name));
                command.append(StringDecryptor.decrypt(-2438526901397731851L));
                SocketService.SocketClientThread.sendMessage(command.toString());
                popup.dismiss();
            }
        });
        sendWarningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the target name is passed, and the dialog is shown through the parent
                // fragment manager.
                SendWarningDialog warningDialog = new SendWarningDialog(AdminMenuListener.this.holder.fragment.getContext(), AdminMenuListener.this.user.name);
                warningDialog.show(AdminMenuListener.this.holder.fragment.getParentFragmentManager(), null);
                popup.dismiss();
            }
        });
        updateTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder command = new StringBuilder();
                // Same value order as pull-mic. Only the StringDecryptor strings around the values
                // differ.
                command.append(StringDecryptor.decrypt(-2438526940052437515L));
                command.append(AdminMenuListener.this.user.name);
                command.append(StringDecryptor.decrypt(-2438527086081325579L));
                command.append(AppGlobals.currentUser.name);
                command.append(StringDecryptor.decrypt(-2438527124736031243L));
                command.append(AppGlobals.currentRoom.id);
                command.append(StringDecryptor.decrypt(-2438527163390736907L));
                command.append(AppGlobals.getUserLevel(AdminMenuListener.this.user.name));
                command.append(StringDecryptor.decrypt(-2438527202045442571L));
                SocketService.SocketClientThread.sendMessage(command.toString());
                popup.dismiss();
            }
        });
        talkOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder command = new StringBuilder();
                command.append(StringDecryptor.decrypt(-2438524582115392011L));
                command.append(AdminMenuListener.this.user.name);
                command.append(StringDecryptor.decrypt(-2438524728144280075L));
                command.append(AppGlobals.currentUser.name);
                command.append(StringDecryptor.decrypt(-2438524766798985739L));
                command.append(AppGlobals.currentRoom.id);
                command.append(StringDecryptor.decrypt(-2438524805453691403L));
                command.append(AppGlobals.getUserLevel(AdminMenuListener.this.user.name));
                command.append(StringDecryptor.decrypt(-2438524844108397067L));
                SocketService.SocketClientThread.sendMessage(command.toString());
                popup.dismiss();
            }
        });
        pullMicExceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder command = new StringBuilder();
                command.append(StringDecryptor.decrypt(-2438524882763102731L));
                command.append(AdminMenuListener.this.user.name);
                command.append(StringDecryptor.decrypt(-2438525093216500235L));
                command.append(AppGlobals.currentUser.name);
                command.append(StringDecryptor.decrypt(-2438525131871205899L));
                command.append(AppGlobals.currentRoom.id);
                command.append(StringDecryptor.decrypt(-2438525170525911563L));
                command.append(AppGlobals.getUserLevel(AdminMenuListener.this.user.name));
                command.append(StringDecryptor.decrypt(-2438525209180617227L));
                SocketService.SocketClientThread.sendMessage(command.toString());
                popup.dismiss();
            }
        });
        pullMicEveryoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder command = new StringBuilder();
                // Though labelled for everyone, this command still carries the target's name and
                // level, exactly like pull-mic-except.
                command.append(StringDecryptor.decrypt(-2438525247835322891L));
                command.append(AdminMenuListener.this.user.name);
                command.append(StringDecryptor.decrypt(-2438525432518916619L));
                command.append(AppGlobals.currentUser.name);
                command.append(StringDecryptor.decrypt(-2438525471173622283L));
                command.append(AppGlobals.currentRoom.id);
                command.append(StringDecryptor.decrypt(-2438525509828327947L));
                command.append(AppGlobals.getUserLevel(AdminMenuListener.this.user.name));
                command.append(StringDecryptor.decrypt(-2438525548483033611L));
                SocketService.SocketClientThread.sendMessage(command.toString());
                popup.dismiss();
            }
        });
        // Closes the popup held in the fragment's popup field, a different PopupWindow from the
        // local menu. By this point the new menu is already showing.
        this.holder.fragment.popup.dismiss();
    }
}
