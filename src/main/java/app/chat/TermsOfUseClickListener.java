/*
 * Starts the terms of use screen from the about activity, using the activity itself as the context
 * rather than the application context.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.BrivaNor.chat.AboutActivity;
import com.BrivaNor.chat.TermsOfUseActivity;

public final class TermsOfUseClickListener implements View.OnClickListener {
  public final AboutActivity activity;

  public TermsOfUseClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.startActivity(new Intent(activity, TermsOfUseActivity.class));
  }
}
