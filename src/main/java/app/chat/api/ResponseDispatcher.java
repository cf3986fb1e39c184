package app.chat.api;

import com.android.volley.Response;

import org.json.JSONObject;

public class ResponseDispatcher implements Response.Listener {

    public final RoomFetcher fetcher;

    public ResponseDispatcher(RoomFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseObj = (JSONObject) response;

        try {
            // Parse errors are printed and swallowed. Items parsed before the error remain in
            // fetcher.rooms.
            fetcher.parseItems(responseObj);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
