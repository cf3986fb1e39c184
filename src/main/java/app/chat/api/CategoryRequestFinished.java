package app.chat.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class CategoryRequestFinished implements RequestQueue.RequestFinishedListener<Object> {

    private final CategoryLoader categoryLoader;
    public CategoryRequestFinished(CategoryLoader categoryLoader) {
        this.categoryLoader = categoryLoader;
    }

    /**
     * Fires for any finished request on the queue, failures included, so bannedUsers may be empty
     * or partial.
     */
    @Override
    public void onRequestFinished(Request<Object> request) {
        if (categoryLoader.callback != null) {
            categoryLoader.callback.onLoaded(categoryLoader.bannedUsers);
        }
    }
}
