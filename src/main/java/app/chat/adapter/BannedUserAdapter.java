/*
 * Shows a list of banned users in a RecyclerView and opens a popup of moderation actions when a
 * row is tapped. onBindViewHolder fills each row from items: five asset icons, the name and
 * country, a CRC32 number made from the serial, the moderator, a duration text and the time, plus
 * a background built from the theme's primary color. The click handler in the view holder reaches
 * the fragment through the listener and reads the tapped user from that fragment's adapter. It
 * picks which ban and unban buttons to show from the fragment's filter and the current user's rank
 * and permissions, places the popup next to the row and gives each button its own click listener.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.logs.BanAndRefreshClickListener;
import app.chat.logs.BanNoticeClickListener;
import app.chat.logs.BanUserClickListener;
import app.chat.logs.BannedUserListenerImpl;
import app.chat.logs.UnbanAndRefreshClickListener;
import app.chat.logs.UnbanNoticeClickListener;
import app.chat.model.BannedUser;
import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

import java.util.ArrayList;
import java.util.zip.CRC32;

import static app.strings.StringDecryptor.decrypt;

public class BannedUserAdapter extends RecyclerView.Adapter<BannedUserAdapter.BannedUserViewHolder> {
    /**
     * Handed to each holder when onCreateViewHolder builds it, so it must be set before rows are
     * created. Holders made while it is null ignore taps, and a later change does not reach
     * holders that already exist.
     */
    public BannedUserListener listener;
    /**
     * Rows shown by this adapter. It starts empty and is filled by callers, who must then notify
     * the adapter so the rows are redrawn.
     */
    public ArrayList<BannedUser> items = new ArrayList<>();
    /**
     * Used only to read asset bitmaps while binding; it is set by the constructor.
     */
    public Context context;

    @Override
    public BannedUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ChatMessageFormatter.inflate(parent, R.layout.banned_user_view, parent, false);
        return new BannedUserAdapter.BannedUserViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BannedUserViewHolder holder, int position) {
        // The same five icons are decoded from assets again on every bind; none of them is cached.
        BannedUser user = items.get(position);
        holder.locationIcon.setImageBitmap(HexUtils.decodeAssetBitmap(context, decrypt(-2438420046906374667L)));
        holder.infoIcon.setImageBitmap(HexUtils.decodeAssetBitmap(context, decrypt(-2438420102740949515L)));
        holder.durationIcon.setImageBitmap(HexUtils.decodeAssetBitmap(context, decrypt(-2438420141395655179L)));
        holder.timeIcon.setImageBitmap(HexUtils.decodeAssetBitmap(context, decrypt(-2438420197230230027L)));
        holder.adminIcon.setImageBitmap(HexUtils.decodeAssetBitmap(context, decrypt(-2438420235884935691L)));
        holder.usernameText.setText(user.name);
        holder.countryText.setText(user.country);
        // The serial is not shown as is. Its bytes, in the platform default charset, go through
        // CRC32, and the unsigned 32-bit result (0 to 4294967295) is printed in decimal. A null
        // serial throws here.
        CRC32 crc32 = new CRC32();
        crc32.update(user.serial.getBytes());
        Long checksumValue = crc32.getValue();
        String serial = String.valueOf(checksumValue);
        holder.serialText.setText(serial);
        holder.moderatorText.setText(user.mod);
        // Compute duration
        int hour = user.duration / 60;
        int day = hour / 60;
        int week = day / 24;
        String plural;
        if (hour >= 60) hour = 0;
        if (day >= 24) day = 0;
        // -1 marks a permanent ban and shows the localized permanent text.
        if(user.duration == -1){
            plural = MainActivity.appResources.getString(R.string.permanent);
        } else {
            // Durations from 0 to 59 leave hour, day and week all at 0, so this decoded default
            // text is what gets shown.
            plural = decrypt(-2438420296014477835L);
            // The first nonzero value of hour, day and week, checked in that order, is formatted
            // with startWithNumber and a decoded unit string.
            if (hour != 0) {
                plural = ChatMessageFormatter.appendAndBuild(-2438420300309445131L, ChatMessageFormatter.startWithNumber(hour));
            } else if (day != 0) {
                plural = ChatMessageFormatter.appendAndBuild(-2438420338964150795L, ChatMessageFormatter.startWithNumber(day));
            } else if (week != 0) {
                plural = ChatMessageFormatter.appendAndBuild(-2438420369028921867L, ChatMessageFormatter.startWithNumber(week));
            }
        }
        holder.durationText.setText(plural);
        holder.timeText.setText(user.time);

        // The background is rebuilt on every bind from the current theme's primary color, so a
        // theme change appears on each row as it is rebound.
        holder.bannedLayout.setBackground(AppGlobals.pressedDrawableFromColor(AppGlobals.config.theme.primaryColor));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BannedUserViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are found once in the constructor and filled by onBindViewHolder.
         */
        public ImageView locationIcon, infoIcon, durationIcon, timeIcon, adminIcon;
        public LinearLayout bannedLayout;
        public TextView usernameText, countryText,  serialText, moderatorText, durationText, timeText;

        public BannedUserViewHolder(View itemView, BannedUserListener listener) {
            super(itemView);
            usernameText = itemView.findViewById(R.id.username);
            countryText = itemView.findViewById(R.id.country);
            serialText = itemView.findViewById(R.id.serial);
            moderatorText = itemView.findViewById(R.id.moderator);
            durationText = itemView.findViewById(R.id.duration);
            timeText = itemView.findViewById(R.id.time);
            bannedLayout = itemView.findViewById(R.id.banned_view);
            durationIcon = itemView.findViewById(R.id.image_duration);
            locationIcon = itemView.findViewById(R.id.location);
            infoIcon = itemView.findViewById(R.id.info);
            timeIcon = itemView.findViewById(R.id.image_time);
            adminIcon = itemView.findViewById(R.id.image_admin);
            // The listener is set once per holder and reads getAdapterPosition at tap time, so it
            // follows the holder as it is rebound to other rows. A tap that gets NO_POSITION,
            // which happens while the adapter is changing, is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // The listener must be a BannedUserListenerImpl; any other
                            // implementation throws ClassCastException.
                            BannedUserListenerImpl handler = (BannedUserListenerImpl) listener;
                            // The user is read from the fragment's adapter list, not from this
                            // holder.
                            BannedUser user = handler.fragment.bannedUsersAdapter.items.get(position);
                            // A new popup is built from ban_popup on each tap. Being
                            // outside-touchable and focusable lets it close when the user taps
                            // elsewhere or presses back.
                            PopupWindow popup = new PopupWindow(handler.fragment.getContext());
                            View popupView = handler.fragment.getLayoutInflater().inflate(R.layout.ban_popup, null);
                            popup.setContentView(popupView);
                            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popup.setOutsideTouchable(true);
                            popup.setFocusable(true);
                            Button unbanDeviceButton = popupView.findViewById(R.id.unban_device);
                            Button unbanIpButton = popupView.findViewById(R.id.unban_ip);
                            Button banDeviceButton = popupView.findViewById(R.id.ban_device);
                            Button banIpButton = popupView.findViewById(R.id.ban_ip);
                            Button serverBanButton = popupView.findViewById(R.id.server_ban);
                            // Server ban is offered only at rank 8 or above, whatever currentFilter is.
                            if (AppGlobals.currentUser.level >= 8) {
                                serverBanButton.setVisibility(View.VISIBLE);
                            } else {
                                serverBanButton.setVisibility(View.GONE);
                            }
                            // currentFilter picks the pair of actions. If it matches neither value, the
                            // four ban and unban buttons keep their layout visibility. A null
                            // currentFilter throws.
                            if (handler.fragment.currentFilter.equals(decrypt(-2438487391993575947L))) {
                                // For the first filter value, only the device unban and IP ban
                                // buttons can show, each one gated by its own permission.
                                unbanIpButton.setVisibility(View.GONE);
                                banDeviceButton.setVisibility(View.GONE);
                                if (AppGlobals.currentUser.permissions.canUnban) {
                                    unbanDeviceButton.setVisibility(View.VISIBLE);
                                } else {
                                    unbanDeviceButton.setVisibility(View.GONE);
                                }
                                if (AppGlobals.currentUser.permissions.canBan) {
                                    banIpButton.setVisibility(View.VISIBLE);
                                } else {
                                    banIpButton.setVisibility(View.GONE);
                                }
                            } else if (handler.fragment.currentFilter.equals(decrypt(-2438487404878477835L))) {
                                // For the second filter value, the pair is reversed: IP unban and
                                // device ban can show, each one gated by its own permission.
                                if (AppGlobals.currentUser.permissions.canUnban) {
                                    unbanIpButton.setVisibility(View.VISIBLE);
                                } else {
                                    unbanIpButton.setVisibility(View.GONE);
                                }
                                if (AppGlobals.currentUser.permissions.canBan) {
                                    banDeviceButton.setVisibility(View.VISIBLE);
                                } else {
                                    banDeviceButton.setVisibility(View.GONE);
                                }
                                unbanDeviceButton.setVisibility(View.GONE);
                                banIpButton.setVisibility(View.GONE);
                            }
                            // measure(0, 0) passes UNSPECIFIED specs, so the popup's natural size
                            // is known before it is shown and can be used to place it.
                            popupView.measure(0, 0);
                            int popupWidth = popupView.getMeasuredWidth();
                            int popupHeight = popupView.getMeasuredHeight();
                            int[] itemLocation = new int[2];
                            int[] containerLocation = new int[2];
                            handler.fragment.container.getLocationInWindow(containerLocation);
                            itemView.getLocationInWindow(itemLocation);
                            // offsetTop is the item's distance below the top of the fragment's
                            // container, in window coordinates. The x offset centers the popup on
                            // the item: an item 1000 px wide and a popup 400 px wide give 300.
                            // When offsetTop is at most the popup height, the popup drops below
                            // the item. Otherwise the y offset is minus the item height minus the
                            // popup height: an item 120 px tall and a popup 300 px tall give -420,
                            // which lifts the popup above the item.
                            int offsetTop = itemLocation[1] - containerLocation[1];
                            // Show the popup above the item when there is enough room for it
                            popup.showAsDropDown(itemView, (itemView.getMeasuredWidth() - popupWidth) / 2,
                                    offsetTop <= popupHeight ? 0 : -itemView.getMeasuredHeight() - popupHeight);
                            // Each of the five buttons gets its own listener, built from the
                            // handler, the tapped user and the popup. Listeners are attached even
                            // to buttons that are hidden.
                            serverBanButton.setOnClickListener(new BanUserClickListener(handler, user, popup));
                            unbanDeviceButton.setOnClickListener(new UnbanAndRefreshClickListener(handler, user, popup));
                            banIpButton.setOnClickListener(new BanAndRefreshClickListener(handler, user, popup));
                            unbanIpButton.setOnClickListener(new UnbanNoticeClickListener(handler, user, popup));
                            banDeviceButton.setOnClickListener(new BanNoticeClickListener(handler, user, popup));
                        }
                    }
                }
            });        }
    }

    /**
     * Declares no methods. The holder casts it to BannedUserListenerImpl to reach the fragment, so
     * it serves only as the type of the listener field.
     */
    public interface BannedUserListener{
    }

    /**
     * Only stores the context; items starts empty and listener stays null until a caller sets it.
     */
    public BannedUserAdapter(Context context) {
        this.context = context;
    }
}
