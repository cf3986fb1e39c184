/*
 * Opens a drop-down menu under the anchor image on each tap and wires its four buttons to
 * listeners that each get the activity and this popup. A new PopupWindow and a freshly inflated
 * menu are made on every tap, so nothing is kept between taps, and each button listener can close
 * only the popup it was given.
 */
package app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

public final class BannerMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ImageView anchor;

    public BannerMenuClickListener(MainActivity activity, ImageView anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public final void onClick(View v) {
        View popupContent;
        PopupWindow popup = new PopupWindow(activity.getApplicationContext());
        popupContent = activity.getLayoutInflater().inflate(R.layout.banner_menu, null);
        popup.setContentView(popupContent);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // Drops the popup below the anchor's bottom-left corner, with an x offset of 0 and a y
        // offset of 5 pixels.
        popup.showAsDropDown(anchor, 0, 5);
        final Button settings = (Button) popupContent.findViewById(R.id.settings);
        final Button sales = (Button) popupContent.findViewById(R.id.sales_room);
        final Button service = (Button) popupContent.findViewById(R.id.buy_service);
        Button about = (Button) popupContent.findViewById(R.id.about_app);
        settings.setOnClickListener(new SettingsMenuClickListener(activity, popup));
        service.setOnClickListener(new OpenUrlClickListener(activity, popup));
        sales.setOnClickListener(new ShowFeatureClickListener(activity, popup));
        about.setOnClickListener(new OpenAboutClickListener(activity, popup));
    }
}
