package app.chat.api;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.TickerMainCallback;
import app.chat.model.Config;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class ConfigRequestFinished implements RequestQueue.RequestFinishedListener<Object> {

    private final ConfigLoader configLoader;
    public ConfigRequestFinished(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    /**
     * Runs even when the request failed, so AppGlobals.config may become null while configLoaded is
     * still set to true. configLoaded only says the request has finished: LoginDialog.ChatLauncher
     * takes a null config as a failed login.
     */
    @Override
    public void onRequestFinished(Request<Object> request) {
        if (configLoader.callback != null) {
            Config config = configLoader.config;
            // callback must be a TickerMainCallback; any other ConfigCallback throws
            // ClassCastException here.
            TickerMainCallback tickerMainCallback = (TickerMainCallback) configLoader.callback;
            // publish the loaded config and flag the login dialog as configured
            AppGlobals.config = config;
            tickerMainCallback.dialog.configLoaded = true;
            HexUtils.logInfo(app.strings.StringDecryptor.decrypt(-2438472741860129291L));
        }
    }
}
