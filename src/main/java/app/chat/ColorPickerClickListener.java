package app.chat;

import android.view.View;

import androidx.appcompat.app.AlertController;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.SettingsActivity;
import com.skydoves.colorpickerview.ColorPickerView;

import app.strings.StringDecryptor;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final SettingsActivity settings;

    public ColorPickerClickListener(SettingsActivity settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        c.e.b.f_2 fColor2Builder = new c.e.b.f_2(settings);
	fColor2Builder.a.d = settings.getString(R.string.choose_font_color);
	String preferenceName = StringDecryptor.decrypt(-2438498000562797067L);
	// d can be null, so the preference name is set only when the picker view exists.
	ColorPickerView colorPickerView = fColor2Builder.d;
	if (colorPickerView != null) {
	    colorPickerView.setPreferenceName(preferenceName);
	}

	String okButtonText = settings.getString(R.string.ok);
        ColorChangeListener okButtonListener = new ColorChangeListener(settings);
        c.e.b.e_2 okClickListener = new c.e.b.e_2(fColor2Builder, okButtonListener);
        // Fields f and g hold the OK button text and listener; h and i below hold the cancel pair.
        AlertController.b_2 okParams = fColor2Builder.a;
        okParams.f = okButtonText;
        okParams.g = okClickListener;

        String cancelButtonText = settings.getString(R.string.cancel);
        DismissClickListener cancelClickListener = new DismissClickListener(settings);
        AlertController.b_2 cancelParams = fColor2Builder.a;
        cancelParams.h = cancelButtonText;
        cancelParams.i = cancelClickListener;

        fColor2Builder.e = false;
        fColor2Builder.f = true;
        fColor2Builder.g = c.e.b.i_2.a(cancelParams.a, 12);
        // The dialog is built from the fields set above, so they must all be set before a() is
        // called.
        fColor2Builder.a().show();
    }
}
