/*
 * Error listener for SessionLoader's request that prints a prefixed message with the error,
 * leaving status unchanged for the finished listener.
 */
package app.chat.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class TitleLoadError implements Response.ErrorListener{

    public TitleLoadError(SessionLoader tickerState){

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.print(app.strings.StringDecryptor.decrypt(-2438427782142474763L) + error.toString());
    }
}
