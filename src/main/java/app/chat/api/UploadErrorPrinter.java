package app.chat.api;

import app.strings.StringDecryptor;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UploadErrorPrinter implements Response.ErrorListener {

    public UploadErrorPrinter(ImageUploader uploader) { }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Uses print, so the message ends without a line break.
        System.out.print(StringDecryptor.decrypt(-2438432566736042507L) + error.toString());

    }
}
