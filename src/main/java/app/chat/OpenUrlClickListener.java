/*
 * Starts an activity for a fixed decrypted action and a URI parsed from a decrypted string, then
 * closes the banner popup it was opened from.
 */
package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.BrivaNor.chat.MainActivity;

import app.strings.StringDecryptor;

public final class OpenUrlClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final PopupWindow popup;

    public OpenUrlClickListener(MainActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popup = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(StringDecryptor.decrypt(-2438474717545085451L), Uri.parse(StringDecryptor.decrypt(-2438474833509202443L)));
        activity.startActivity(intent);
        // Dismissed after startActivity returns, once the new activity has been requested.
        popup.dismiss();
    }
}
