/*
 * Shows a fetched server configuration value in the about screen's server info view, prefixed by a
 * decoded fixed string, through the activity held from construction.
 */
package app.chat;

import com.BrivaNor.chat.AboutActivity;

import app.chat.api.ServerConfigFetcher;
import app.strings.StringDecryptor;

public final class AboutStatusListener implements ServerConfigFetcher.ConfigCallback {
  public final AboutActivity activity;

  public AboutStatusListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(String str) {
    activity.serverInfoView.setText(StringDecryptor.decrypt(-2438418109876124171L) + str);
  }
}
