package app.chat.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class ConfigResultNotifier implements RequestQueue.RequestFinishedListener<Object> {

    public final ServerConfigFetcher config;

    public ConfigResultNotifier(ServerConfigFetcher config) {
        this.config = config;
    }

    @Override
    public void onRequestFinished(Request<Object> response) {
        // Reports host as it stands now: the initial value unless a response replaced it.
        ServerConfigFetcher.ConfigCallback listener = config.listener;
        if (listener != null) {
            listener.onResult(config.host);
        }
    }
}
