package app.chat;

import app.chat.api.ConfigLoader;

/**
 * The config callback of a room login. ConfigRequestFinished publishes the loaded config and then
 * sets configLoaded on the LoginDialog held here; LoginDialog.ChatLauncher waits for that flag
 * before it opens the chat.
 */
public class TickerMainCallback implements ConfigLoader.ConfigCallback {

    public final LoginDialog dialog;

    public TickerMainCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }
}
