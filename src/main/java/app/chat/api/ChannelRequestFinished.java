/*
 * Hands the loader's accounts list to its callback once the request ends, on success or failure;
 * callback is used without a null test, so it must be non-null.
 */
package app.chat.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class ChannelRequestFinished implements RequestQueue.RequestFinishedListener<Object> {

    private final ChannelLoader channelLoader;
    public ChannelRequestFinished(ChannelLoader channelLoader) {
        this.channelLoader = channelLoader;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {

        channelLoader.callback.onAccountsLoaded(channelLoader.accounts);
    }
}
