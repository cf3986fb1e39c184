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
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(settings);
	builder.setTitle(settings.getString(R.string.choose_font_color));
	String preferenceName = StringDecryptor.decrypt(-2438498000562797067L);
	// The picker view can be null; the builder sets the preference name only when it exists.
	builder.setPreferenceName(preferenceName);

	String okButtonText = settings.getString(R.string.ok);
        ColorChangeListener okButtonListener = new ColorChangeListener(settings);
        builder.setPositiveButton(okButtonText, okButtonListener);

        String cancelButtonText = settings.getString(R.string.cancel);
        DismissClickListener cancelClickListener = new DismissClickListener(settings);
        builder.setNegativeButton(cancelButtonText, cancelClickListener);

        builder.attachAlphaSlideBar(false);
        builder.attachBrightnessSlideBar(true);
        builder.setBottomSpace(12);
        // The dialog is built from the settings made above, so they must all be made before
        // create() is called.
        builder.create().show();
    }
}
