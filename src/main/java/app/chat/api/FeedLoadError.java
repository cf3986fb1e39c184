/*
 * Error listener for FeedLoader that only prints a prefixed message with the error; feeds then
 * stay empty for the finished listener.
 */
package app.chat.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FeedLoadError implements Response.ErrorListener {

    public FeedLoadError(FeedLoader feedLoader){

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println(app.strings.StringDecryptor.decrypt(-2438430157259389451L) + error);
    }
}
