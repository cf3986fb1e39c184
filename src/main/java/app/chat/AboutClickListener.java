package app.chat;

import android.view.View;

import com.BrivaNor.chat.AboutActivity;

public final class AboutClickListener implements View.OnClickListener {
  public final AboutActivity activity;

  public AboutClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  /**
   * Every click goes to the activity's back dispatcher. The clicked view is not used.
   */
  @Override
  public final void onClick(View view) {
    activity.getOnBackPressedDispatcher().onBackPressed();
  }
}
