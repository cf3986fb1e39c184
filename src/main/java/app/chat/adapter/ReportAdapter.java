/*
 * Lists report notices in a RecyclerView and, when a row is tapped, opens a popup of actions for
 * that notice. Binding fills each row from a Notice and themes its background from
 * AppGlobals.config. The tap goes through ReportsFragmentListener: it reads the notice from the
 * fragment's adapter, builds the popup from logs_popup and places it above or below the row
 * depending on the room inside reportsContainer. It then wires the copy and clear-register buttons
 * to listeners that also receive the popup.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.logs.CopyRecordClickListener;
import app.chat.logs.ReportSendClickListener;
import app.chat.logs.ReportsFragmentListener;
import app.chat.model.Notice;

import com.BrivaNor.chat.R;

import java.util.ArrayList;

import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled from outside. The click handler reads rows back through the fragment's adapter by
     * position.
     */
    public ArrayList<Notice> items = new ArrayList<>();
    public Context context;
    public OnReportClickListener listener;

    public ReportAdapter(Context context) {
        this.context = context;
    }

    public interface OnReportClickListener {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ChatMessageFormatter.inflate(parent, R.layout.report_view, parent, false);
        // The holder captures the listener value at creation time. When that value is non-null it
        // must be a ReportsFragmentListener, because the click handler casts it.
        return new ReportViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder pictureHolder = (ReportViewHolder) holder;
        Notice item = items.get(position);
        pictureHolder.actionImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438422885879757323L)));
        pictureHolder.dateImage.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438422933124397579L)));
        pictureHolder.info.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438422971779103243L)));
        pictureHolder.username.setText(item.title);
        pictureHolder.action.setText(item.label);
        // When tooltip equals this fixed string the target line is hidden; otherwise it shows
        // tooltip. Both branches set visibility, so a recycled row never keeps the previous
        // notice's state. A null tooltip throws here.
        if (item.tooltip.equals(StringDecryptor.decrypt(-2438423010433808907L))) {
            pictureHolder.target.setVisibility(View.GONE);
        } else {
            pictureHolder.target.setVisibility(View.VISIBLE);
            pictureHolder.targetName.setText(item.tooltip);
        }
        pictureHolder.actionDate.setText(item.extra);
        // A new pressed-state background is built from the theme's primary colour on each bind.
        pictureHolder.reportsView.setBackground(AppGlobals.pressedDrawableFromColor(AppGlobals.config.theme.primaryColor));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView username, action, targetName, actionDate;
        public ImageView actionImage, dateImage, info;
        public RelativeLayout reportsView;
        public LinearLayout target;

        public ReportViewHolder(View itemView, final OnReportClickListener listener) {
            super(itemView);
            username = itemView.findViewById(R.id.username);
            action = itemView.findViewById(R.id.action);
            targetName = itemView.findViewById(R.id.target_name);
            actionDate = itemView.findViewById(R.id.action_date);
            reportsView = itemView.findViewById(R.id.reports_view);
            target = itemView.findViewById(R.id.target);
            actionImage = itemView.findViewById(R.id.image_action);
            dateImage = itemView.findViewById(R.id.image_date);
            info = itemView.findViewById(R.id.info);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                int position = getAdapterPosition();
                                // -1 means the holder has no adapter position
                                if (position != -1) {
                                    ReportsFragmentListener reportsFragmentListener = (ReportsFragmentListener) listener;
                                    // The notice is read from the fragment's adapter, not
                                    // from this holder's own adapter. The position only fits when
                                    // that adapter is the one showing this row.
                                    Notice notice = reportsFragmentListener.fragment.adapter.items.get(position);
                                    final PopupWindow popupWindow = new PopupWindow(reportsFragmentListener.fragment.getContext());
                                    View popupView = reportsFragmentListener.fragment.getLayoutInflater().inflate(R.layout.logs_popup, null);
                                    popupWindow.setContentView(popupView);
                                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // Outside touches dismiss the popup, and focusable lets it
                                    // take input away from the list while it is open.
                                    popupWindow.setOutsideTouchable(true);
                                    popupWindow.setFocusable(true);
                                    Button copy = popupView.findViewById(R.id.copy);
                                    View banDevice = popupView.findViewById(R.id.ban_device);
                                    View banIP = popupView.findViewById(R.id.ban_ip);
                                    View serverBan = popupView.findViewById(R.id.server_ban);
                                    Button clearRegister = popupView.findViewById(R.id.clear_register);
                                    // Only a user at level 6 sees the clear-register button, and
                                    // the three ban options are hidden for every user.
                                    if (AppGlobals.currentUser.level == 6) {
                                        clearRegister.setVisibility(View.VISIBLE);
                                    } else {
                                        clearRegister.setVisibility(View.GONE);
                                    }
                                    banDevice.setVisibility(View.GONE);
                                    banIP.setVisibility(View.GONE);
                                    serverBan.setVisibility(View.GONE);

                                    // A spec of 0 is UNSPECIFIED, so the popup measures to its
                                    // natural size before it is shown. These sizes are needed to
                                    // centre and place it.
                                    popupView.measure(0, 0);
                                    int measuredWidth = popupView.getMeasuredWidth();
                                    int measuredHeight = popupView.getMeasuredHeight();
                                    int[] itemLocation = new int[2];
                                    int[] containerLocation = new int[2];
                                    reportsFragmentListener.fragment.reportsContainer.getLocationInWindow(containerLocation);
                                    itemView.getLocationInWindow(itemLocation);
                                    // Distance from the top of reportsContainer to the top of the row,
                                    // that is, the room above the row.
                                    int offsetTop = itemLocation[1] - containerLocation[1];
                                    // Centres the popup on the row: a 1000 px row and a 400 px
                                    // popup give left 300. A popup wider than the row gives a
                                    // negative offset.
                                    int left = (itemView.getMeasuredWidth() - measuredWidth) / 2;
                                    // If the room above the row is no more than the popup's
                                    // height, the popup drops below the row. Otherwise the y
                                    // offset lifts it from the row's bottom edge past the row and
                                    // its own height: with a 120 px row, a 300 px popup and
                                    // offsetTop 500, the offset is -420, so the popup ends at the
                                    // row's top.
                                    if (offsetTop <= measuredHeight) {
                                        popupWindow.showAsDropDown(itemView, left, 0);
                                    } else {
                                        popupWindow.showAsDropDown(itemView, left, -itemView.getMeasuredHeight() - measuredHeight);
                                    }
                                    // Listeners are attached after the popup is shown. The copy
                                    // listener also receives the notice read above, and both
                                    // receive popupWindow.
                                    copy.setOnClickListener(new CopyRecordClickListener(reportsFragmentListener, notice, popupWindow));
                                    clearRegister.setOnClickListener(new ReportSendClickListener(reportsFragmentListener, popupWindow));
                                }
                            }
                        }
                    });
        }
    }
}
