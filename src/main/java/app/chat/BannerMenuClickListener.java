package app.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

/**
 * Builds the banner menu popup below the anchor image on every tap and wires its four buttons.
 */
public final class BannerMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ImageView anchor;

    public BannerMenuClickListener(MainActivity activity, ImageView imageView) {
        this.activity = activity;
        this.anchor = imageView;
    }

    @Override
    public final void onClick(View v) {
        View popupContent;
        MainActivity mainActivity = this.activity;
        ImageView anchor = this.anchor;
        PopupWindow popup = new PopupWindow(mainActivity.getApplicationContext());
        // With a null root the layout's own root layout params are ignored; size comes from the
        // popup's width and height.
        popupContent = mainActivity.getLayoutInflater().inflate(R.layout.banner_menu, null);
        popup.setContentView(popupContent);
        // -2 is WRAP_CONTENT for both height and width.
        popup.setHeight(-2);
        popup.setWidth(-2);
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // Shown 5 pixels below the anchor.
        popup.showAsDropDown(anchor, 0, 5);
        final Button settings = (Button) popupContent.findViewById(R.id.settings);
        final Button sales = (Button) popupContent.findViewById(R.id.sales_room);
        final Button service = (Button) popupContent.findViewById(R.id.buy_service);
        Button about = (Button) popupContent.findViewById(R.id.about_app);
        // Each listener gets the popup, so it can be dismissed after the action.
        settings.setOnClickListener(new SettingsMenuClickListener(mainActivity, popup));
        service.setOnClickListener(new OpenUrlClickListener(mainActivity, popup));
        sales.setOnClickListener(new ShowFeatureClickListener(mainActivity, popup));
        about.setOnClickListener(new OpenAboutClickListener(mainActivity, popup));
    }
}
