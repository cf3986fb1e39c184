/*
 * Passes the loader's feeds list to the callback once the request ends, after success or error,
 * and skips the call when no callback was given.
 */
package app.chat.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class FeedRequestFinished implements RequestQueue.RequestFinishedListener<Object> {

    private final FeedLoader feedLoader;
    public FeedRequestFinished(FeedLoader feedLoader) {
        this.feedLoader = feedLoader;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        if (feedLoader.callback != null) {
            feedLoader.callback.onFeedLoaded(feedLoader.feeds);
        }
    }
}
