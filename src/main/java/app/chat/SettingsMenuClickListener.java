/*
 * Opens the settings screen from the main activity's popup menu with one decoded boolean extra set
 * to false, then dismisses the popup after the start request.
 */
package app.chat;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.SettingsActivity;

import app.strings.StringDecryptor;

public final class SettingsMenuClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final PopupWindow popup;

  public SettingsMenuClickListener(MainActivity activity, PopupWindow popup) {
    this.activity = activity;
    this.popup = popup;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(activity.getApplicationContext(), SettingsActivity.class);
    intent.putExtra(StringDecryptor.decrypt(-2438474927998482955L), false);
    activity.startActivity(intent);
    popup.dismiss();
  }
}
