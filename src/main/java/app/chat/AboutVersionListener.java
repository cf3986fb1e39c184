/*
 * Writes a fetched configuration value into the about screen's server info view after its own
 * decoded prefix; AboutStatusListener writes the same view, so whichever result arrives later
 * stays shown.
 */
package app.chat;

import com.BrivaNor.chat.AboutActivity;

import app.chat.api.ServerConfigFetcher;
import app.strings.StringDecryptor;

public final class AboutVersionListener implements ServerConfigFetcher.ConfigCallback {
  public final AboutActivity activity;

  public AboutVersionListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(String str) {
    activity.serverInfoView.setText(StringDecryptor.decrypt(-2438418341804358155L) + str);
  }
}
