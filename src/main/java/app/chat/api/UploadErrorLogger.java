package app.chat.api;

import app.strings.StringDecryptor;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UploadErrorLogger implements Response.ErrorListener {

    public UploadErrorLogger(RoomFetcher fetcher) { }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error's toString is concatenated and printed with a trailing line break.
        System.out.println(StringDecryptor.decrypt(-2438428903128939019L) + error);

    }
}
