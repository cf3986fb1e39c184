/*
 * On click, runs SettingsActivity's back navigation through its OnBackPressedDispatcher, so
 * registered back callbacks get the event before the default behavior.
 */
package app.chat;

import android.view.View;

import com.BrivaNor.chat.SettingsActivity;

public final class SettingsSaveListener implements View.OnClickListener {
   public final SettingsActivity settingsActivity;

   @Override
   public final void onClick(View view) {
      this.settingsActivity.getOnBackPressedDispatcher().onBackPressed();
   }


   public SettingsSaveListener(SettingsActivity settingsActivity) {
      this.settingsActivity = settingsActivity;
   }
}
