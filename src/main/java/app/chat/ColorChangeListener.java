/*
 * Turns each color chosen in the settings color picker into a stored color string and applies it
 * to the preview message text and the picker button.
 */
package app.chat;

import android.graphics.Color;

import com.BrivaNor.chat.SettingsActivity;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import app.strings.StringDecryptor;

public class ColorChangeListener implements ColorEnvelopeListener {
    public final SettingsActivity activity;

    public ColorChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {

        // The mask drops the alpha byte so only the 24 RGB bits are formatted; Color.parseColor
        // then reads that string back for both views.
        activity.currentColor = String.format(StringDecryptor.decrypt(-2438529482673076747L), Integer.valueOf(envelope.getColor() & 0xffffff));
        activity.testMessage.setTextColor(Color.parseColor(activity.currentColor));
        activity.pickColorButton.setBackgroundColor(Color.parseColor(activity.currentColor));
    }
}
