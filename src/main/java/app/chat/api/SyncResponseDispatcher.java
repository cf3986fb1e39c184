package app.chat.api;

import org.json.JSONObject;

public class SyncResponseDispatcher implements c.b.b.q.b_2 {

    public final SortedListLoader dispatcher;

    public SyncResponseDispatcher(SortedListLoader dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void a(Object response) {
        JSONObject responseObj = (JSONObject) response;

        try {
            // Parse errors are printed and not rethrown, so the caller never sees them.
            dispatcher.parseList(responseObj);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
