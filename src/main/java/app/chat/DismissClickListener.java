/*
 * Closes the dialog on any button press; the settings activity passed to the constructor is not
 * kept.
 */
package app.chat;

import android.content.DialogInterface;

import com.BrivaNor.chat.SettingsActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(SettingsActivity settings) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
