/*
 * Opens the about screen from a popup menu on the main activity, then dismisses the popup; the
 * intent is built from the application context and the about activity class.
 */
package app.chat;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.BrivaNor.chat.AboutActivity;
import com.BrivaNor.chat.MainActivity;

public final class OpenAboutClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final PopupWindow popup;

  public OpenAboutClickListener(MainActivity activity, PopupWindow popup) {
    this.activity = activity;
    this.popup = popup;
  }

  @Override
  public final void onClick(View view) {
    activity.startActivity(new Intent(activity.getApplicationContext(), AboutActivity.class));
    popup.dismiss();
  }
}
