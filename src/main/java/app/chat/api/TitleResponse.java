/*
 * Stores the reply as the SessionLoader's status text; the reply must be a String, or the cast
 * throws ClassCastException.
 */
package app.chat.api;

import com.android.volley.Response;

public class TitleResponse implements Response.Listener {

    private final SessionLoader tickerState;

    public TitleResponse(SessionLoader tickerState){
        this.tickerState = tickerState;
    }

    @Override
    public void onResponse(Object response) {
        String stringResponse = (String) response;
        tickerState.status = stringResponse;
    }
}
