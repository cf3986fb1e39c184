/*
 * Gives the session loader a config listener bound to the main activity it is built with.
 */
package app.chat;

import com.BrivaNor.chat.MainActivity;

import app.chat.api.SessionLoader;

public final class MainMenuCallback implements SessionLoader.ConfigListener {
  public final MainActivity activity;

  public MainMenuCallback(MainActivity activity) {
    this.activity = activity;
  }
}
