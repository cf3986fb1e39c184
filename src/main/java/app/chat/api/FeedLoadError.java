package app.chat.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs only; feeds stay empty while the finished listener still reports them.
 */
public class FeedLoadError implements Response.ErrorListener {

    public FeedLoadError(FeedLoader feedLoader){

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println(e.b.a.a_2.a(-2438430157259389451L) + error);
    }
}
