package app.chat.api;

import org.json.JSONObject;

public class ResponseDispatcher implements c.b.b.q.b_2 {

    public final RoomFetcher fetcher;

    public ResponseDispatcher(RoomFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void a(Object response) {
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
