package app.chat;

import android.view.View;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.SettingsActivity;
import com.skydoves.colorpickerview.ColorPickerDialog;

import app.strings.StringDecryptor;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final SettingsActivity settings;

    public ColorPickerClickListener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        ColorPickerDialog.Builder fColor2Builder = new ColorPickerDialog.Builder(settings);
	fColor2Builder.setTitle(settings.getString(R.string.choose_font_color));
	String preferenceName = StringDecryptor.decrypt(-2438498000562797067L);
	// The picker view can be null; the builder sets the preference name only when it exists.
	fColor2Builder.setPreferenceName(preferenceName);

	String okButtonText = settings.getString(R.string.ok);
        ColorChangeListener okButtonListener = new ColorChangeListener(settings);
        fColor2Builder.setPositiveButton(okButtonText, okButtonListener);

        String cancelButtonText = settings.getString(R.string.cancel);
        DismissClickListener cancelClickListener = new DismissClickListener(settings);
        fColor2Builder.setNegativeButton(cancelButtonText, cancelClickListener);

        fColor2Builder.attachAlphaSlideBar(false);
        fColor2Builder.attachBrightnessSlideBar(true);
        fColor2Builder.setBottomSpace(12);
        // The dialog is built from the settings made above, so they must all be made before
        // create() is called.
        fColor2Builder.create().show();
    }
}
