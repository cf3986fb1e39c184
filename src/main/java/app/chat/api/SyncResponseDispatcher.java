package app.chat.api;

import com.android.volley.Response;

import org.json.JSONObject;

public class SyncResponseDispatcher implements Response.Listener {

    public final SyncParser parser;

    public SyncResponseDispatcher(SyncParser parser) {
        this.parser = parser;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseObj = (JSONObject) response;

        try {
            // Parse errors are printed and not rethrown, so the caller never sees them.
            parser.parseList(responseObj);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
