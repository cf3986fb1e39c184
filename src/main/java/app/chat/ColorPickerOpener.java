/*
 * On click, opens a color palette popup centered below the settings screen's font-size seek bar.
 * The popup and its inflated view are written to fields of the SettingsActivity, replacing
 * whatever they held before. Every swatch in the palette sends its clicks to the activity itself,
 * so the activity's own click handler receives the chosen swatch view.
 */
package app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.SettingsActivity;

public final class ColorPickerOpener implements View.OnClickListener {
    public final SettingsActivity settings;

    public ColorPickerOpener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        // A new popup is built on every click. The one previously held in colorPopup is only
        // overwritten here, not dismissed.
        settings.colorPopup = new PopupWindow(settings.getApplicationContext());
        settings.popupAnchorView = settings.getLayoutInflater().inflate(R.layout.color_dialog, null);
        settings.colorPopup.setContentView(settings.popupAnchorView);
        // WRAP_CONTENT on both axes sizes the popup window to the inflated palette layout.
        settings.colorPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        settings.colorPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        settings.colorPopup.setOutsideTouchable(true);
        // A focusable popup takes key input away from the activity while it is showing.
        settings.colorPopup.setFocusable(true);
        // Measuring with UNSPECIFIED gives the palette its natural size, which the offset below
        // needs before the popup has laid anything out.
        settings.popupAnchorView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The x offset centers the popup under the seek bar. For example, a 600 px popup and a 400
        // px bar give -(600-400)/2 = -100, shifting it 100 px left. A popup narrower than the bar
        // gets a positive offset.
        settings.colorPopup.showAsDropDown(settings.fontSizeSeekBar, -(settings.popupAnchorView.getMeasuredWidth() - settings.fontSizeSeekBar.getMeasuredWidth()) / 2, 0);
        // Swatches are wired after the popup is shown, all to the same SettingsActivity listener,
        // which must tell them apart by view id.
        settings.popupAnchorView.findViewById(R.id.color1).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color2).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color3).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color4).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color5).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color6).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color7).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color8).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color9).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color10).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color11).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color12).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color13).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color14).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color15).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color16).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color17).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color17).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color18).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color19).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color20).setOnClickListener(settings);
        settings.popupAnchorView.findViewById(R.id.color21).setOnClickListener(settings);
    }
}
