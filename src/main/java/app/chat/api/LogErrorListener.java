package app.chat.api;

import app.strings.StringDecryptor;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LogErrorListener implements Response.ErrorListener {

    public LogErrorListener(ServerConfigFetcher config) { }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Uses print, so no line break follows the message.
        System.out.print(StringDecryptor.decrypt(-2438428761395018251L) + error.toString());
    }
}
