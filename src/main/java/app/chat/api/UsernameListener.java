package app.chat.api;

import com.android.volley.Response;

import com.BrivaNor.chat.MainActivity;

public class UsernameListener implements Response.Listener {

    public final ServerConfigFetcher config;

    public UsernameListener(ServerConfigFetcher config) {
        this.config = config;
    }

    @Override
    public void onResponse(Object response) {
        String result = (String) response;

        try {
            // host changes only when countDots returns 3. Otherwise, or on any exception, host
            // keeps its value.
            if (MainActivity.countDots(result) == 3) {
                config.host = result;
            }

        } catch (Exception e) {

        }

    }
}
