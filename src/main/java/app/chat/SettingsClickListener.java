/*
 * Makes a view act like the back button: the click goes through the activity's back-press
 * dispatcher, so any registered back callbacks run.
 */
package app.chat;

import android.view.View;

import com.BrivaNor.chat.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    public SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
