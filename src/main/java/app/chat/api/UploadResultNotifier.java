package app.chat.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class UploadResultNotifier implements RequestQueue.RequestFinishedListener<Object> {

    public final ImageUploader uploader;

    public UploadResultNotifier(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onRequestFinished(Request<Object> response) {
        // Passes the fields as they stand. If parsing failed, resultText keeps its initial value
        // and resultCode stays 0.
        ImageUploader.UploadCallback listener = uploader.listener;
        if (listener != null) {
            String message = uploader.resultText;
            int result = uploader.resultCode;
            listener.onUploaded(message, result);

        }
    }
}
