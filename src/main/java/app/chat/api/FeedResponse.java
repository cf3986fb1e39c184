/*
 * Casts the reply to JSONObject and hands it to FeedLoader.parseFeed. Any exception is printed and
 * dropped, so feeds keep whatever rows were parsed before it.
 */
package app.chat.api;

import com.android.volley.Response;

import org.json.JSONObject;

public class FeedResponse implements Response.Listener {

    private final FeedLoader feedLoader;

    public FeedResponse(FeedLoader feedLoader){
        this.feedLoader = feedLoader;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            feedLoader.parseFeed(jsonObject);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
