/*
 * Binds LogEntry rows in a RecyclerView and turns a tap on a row into a moderation popup. Binding
 * fills each row from the entry at its position: the name is coloured and weighted by level, the
 * serial is shown as a checksum, and the background comes from the theme's primary colour. The tap
 * handler builds a PopupWindow and shows or hides its five buttons by comparing the level and ban
 * permission of AppGlobals.currentUser with the entry's level. It then places the popup above or
 * below the row and gives each button a listener built from the fragment, the entry and the popup.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.UsersFragment;
import app.chat.logs.BanNotifyClickListener;
import app.chat.logs.LogEntryBanClickListener;
import app.chat.logs.CopyLogClickListener;
import app.chat.logs.ReloadLogsClickListener;
import app.chat.logs.RoomLogsActionListener;
import app.chat.logs.RoomLogsFragment;
import app.chat.model.LogEntry;
import app.chat.model.Server;
import app.strings.StringDecryptor;
import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.R;

import java.util.ArrayList;
import java.util.zip.CRC32;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {

    /**
     * Both bind and getItemCount read this list, and adapter positions index straight into it.
     */
    public ArrayList<LogEntry> items = new ArrayList<>();
    /**
     * Handed to each holder in onCreateViewHolder and kept by that holder, so it must be set
     * before rows are created; holders made while it was null never respond to taps.
     */
    public LogActionListener listener = null;
    public Context context;

    public LogAdapter(Context context) {
        super();

        // Used on every bind to decode the row icons.
        this.context = context;
    }

    @NonNull
    @Override
    public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ChatMessageFormatter.inflate(parent, R.layout.log_view,
                parent, false);

        return new LogViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
        LogEntry entry = items.get(position);

        // All five row icons are decoded again on every bind, from fixed asset names returned by
        // StringDecryptor.decrypt.
        holder.imageIn.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438421253792184843L)));
        holder.imageOut.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438421283856955915L)));
        holder.durationImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438421318216694283L)));
        holder.infoImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438421374051269131L)));
        holder.locationImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438421412705974795L)));

        holder.usernameText.setText(entry.username);
        holder.countryText.setText(entry.country);
        // The string from UsersListAdapter.getTextColor must be one Color.parseColor accepts, or
        // bind throws IllegalArgumentException.
        holder.usernameText.setTextColor(Color.parseColor(UsersListAdapter.getTextColor(entry.level)));

        // Levels 2 to 7 are bold; level 1, 0 and 8 up are normal, so 7 is bold and 8 is not. Both
        // branches set the typeface because a recycled holder keeps the last one.
        if (entry.level > 1 && entry.level <= 7) {
            holder.usernameText.setTypeface(null, Typeface.BOLD);
        } else {
            holder.usernameText.setTypeface(null, Typeface.NORMAL);
        }

        // the serial is shown as its CRC32 checksum
        CRC32 crc32 = new CRC32();
        // entry.serial must be non-null, and getBytes uses the platform default charset, so the
        // checksum of a non-ASCII serial depends on that charset.
        crc32.update(entry.serial.getBytes());
        Long longVal = crc32.getValue();
        // getValue holds an unsigned 32-bit checksum in a long, so the text is between 0 and
        // 4294967295 and never negative.
        holder.serialText.setText(String.valueOf(longVal));

        holder.inText.setText(entry.inText);
        holder.outText.setText(entry.outText);
        // entry.duration becomes text through UsersFragment.formatDuration.
        holder.durationText.setText(UsersFragment.formatDuration(entry.duration));

        // A new pressed-state drawable is built from the theme colour on each bind.
        holder.logsView.setBackground(AppGlobals.pressedDrawableFromColor(AppGlobals.config.theme.primaryColor));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class LogViewHolder extends RecyclerView.ViewHolder {
        public TextView usernameText;
        public TextView countryText;
        public TextView serialText;
        public TextView durationText;
        public TextView inText;
        public TextView outText;
        public RelativeLayout logsView;
        public ImageView imageIn;
        public ImageView imageOut;
        public ImageView locationImage;
        public ImageView infoImage;
        public ImageView durationImage;

        /**
         * Clicks work only when listener is a RoomLogsActionListener; any other non-null
         * type throws ClassCastException on click.
         */
        public LogViewHolder(@NonNull View itemView, LogAdapter.LogActionListener listener) {
            super(itemView);

            this.usernameText = itemView.findViewById(R.id.username);
            this.countryText = itemView.findViewById(R.id.country);
            this.serialText = itemView.findViewById(R.id.serial);
            this.durationText = itemView.findViewById(R.id.duration);
            this.inText = itemView.findViewById(R.id.in);
            this.outText = itemView.findViewById(R.id.out);
            this.logsView = itemView.findViewById(R.id.logs_view);
            this.imageIn = itemView.findViewById(R.id.image_in);
            this.imageOut = itemView.findViewById(R.id.image_out);
            this.locationImage = itemView.findViewById(R.id.location);
            this.infoImage = itemView.findViewById(R.id.info);
            this.durationImage = itemView.findViewById(R.id.image_duration);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // NO_POSITION comes back while the row is being removed or before layout
                        // catches up with a data change; such taps are ignored.
                        int pos = getAdapterPosition();

                        if (pos != RecyclerView.NO_POSITION) {
                            RoomLogsActionListener menuListener = (RoomLogsActionListener) listener;
                            RoomLogsFragment fragment = menuListener.fragment;
                            // The entry is read from the fragment's adapter at click time, not
                            // taken from the bind.
                            LogEntry entry = fragment.adapter.items.get(pos);

                            // A new popup and a new popup view are made on every tap.
                            PopupWindow popup = new PopupWindow(fragment.getContext());
                            View popupView = fragment.getLayoutInflater().inflate(R.layout.logs_popup, null);
                            popup.setContentView(popupView);
                            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popup.setOutsideTouchable(true);
                            // Together with the outside-touchable flag, focus lets a touch outside
                            // the popup or the back key close it.
                            popup.setFocusable(true);

                            Button copyButton = popupView.findViewById(R.id.copy);
                            Button banDeviceButton = popupView.findViewById(R.id.ban_device);
                            Button banIpButton = popupView.findViewById(R.id.ban_ip);
                            Button clearRegisterButton = popupView.findViewById(R.id.clear_register);
                            Button serverBanButton = popupView.findViewById(R.id.server_ban);

                            // Server ban shows only for level 8 or 9, and only when that level
                            // is not below the entry's level; level 8 against level 9 hides it.
                            int ownLevel = AppGlobals.currentUser.level;
                            if ((ownLevel != 8 && ownLevel != 9) || ownLevel < entry.level) {
                                serverBanButton.setVisibility(View.GONE);
                            } else {
                                serverBanButton.setVisibility(View.VISIBLE);
                            }

                            // Clear register shows for level 6 only.
                            if (AppGlobals.currentUser.level == 6) {
                                clearRegisterButton.setVisibility(View.VISIBLE);
                            } else {
                                clearRegisterButton.setVisibility(View.GONE);
                            }

                            Server me = AppGlobals.currentUser;
                            int myWeight = me.level;
                            int targetLevel = entry.level;
                            // Ban buttons always show when own level is above the target's. At
                            // equal or lower level they show only if both are 5 or less and
                            // banAllowed is set: 4 against 5 with the right shows them, 6 against
                            // 6 hides them.
                            if (myWeight <= targetLevel && (myWeight > 5 || targetLevel > 5 || !me.permissions.canBan)) {
                                banDeviceButton.setVisibility(View.GONE);
                                banIpButton.setVisibility(View.GONE);
                            } else {
                                banDeviceButton.setVisibility(View.VISIBLE);
                                banIpButton.setVisibility(View.VISIBLE);
                            }

                            // Measuring comes after the visibility changes because GONE buttons
                            // take no space, so the size matches what is shown; a spec of 0 is
                            // UNSPECIFIED with size 0, which gives the popup's natural size.
                            popupView.measure(0, 0);
                            int popupWidth = popupView.getMeasuredWidth();
                            int popupHeight = popupView.getMeasuredHeight();

                            int[] itemLocation = new int[2];
                            int[] listLocation = new int[2];
                            fragment.logsContainer.getLocationInWindow(listLocation);
                            itemView.getLocationInWindow(itemLocation);
                            // offsetTop is the row's distance below the top of the list in window
                            // coordinates. Example: list top at 200, row at 500 gives 300. A
                            // 400-tall popup does not fit above, so the y offset is 0 and it drops
                            // below the row. A 250-tall popup with a 120-tall row gets y = -120 -
                            // 250 = -370, which lifts it above the row. The x offset centres it: a
                            // 1000-wide row and a 600-wide popup give 200.
                            int offsetTop = itemLocation[1] - listLocation[1];

                            // open below the row when there is no room above it
                            popup.showAsDropDown(itemView, (itemView.getMeasuredWidth() - popupWidth) / 2,
                                    offsetTop <= popupHeight ? 0 : -itemView.getMeasuredHeight() - popupHeight);

                            // Copy and server ban take the RoomLogsActionListener itself; the two
                            // ban buttons below take the fragment instead.
                            copyButton.setOnClickListener(new CopyLogClickListener(menuListener, entry, popup));
                            serverBanButton.setOnClickListener(new LogEntryBanClickListener(menuListener, entry, popup));

                            // The device and IP buttons share BanNotifyClickListener and differ
                            // only in the type string passed in.
                            String deviceBanType = StringDecryptor.decrypt(-2438491635421264395L);
                            banDeviceButton.setOnClickListener(new BanNotifyClickListener(fragment, deviceBanType, entry, popup));

                            String ipBanType = StringDecryptor.decrypt(-2438491648306166283L);
                            banIpButton.setOnClickListener(new BanNotifyClickListener(fragment, ipBanType, entry, popup));

                            // Clear register is wired to ReloadLogsClickListener with the same
                            // listener and popup.
                            clearRegisterButton.setOnClickListener(new ReloadLogsClickListener(menuListener, popup));
                        }

                    }
                }
            });

        }
    }

    /**
     * Empty marker type; the click handler casts it to RoomLogsActionListener.
     */
    public interface LogActionListener {
    }

}
