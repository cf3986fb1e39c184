package app.chat.api;

import com.android.volley.Response;

import org.json.JSONObject;

public class SyncResponseDispatcher implements Response.Listener {

    public final SyncParser dispatcher;

    public SyncResponseDispatcher(SyncParser dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseObj = (JSONObject) response;

        try {
            // Parse errors are printed and not rethrown, so the caller never sees them.
            dispatcher.parseList(responseObj);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
