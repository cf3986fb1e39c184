package app.chat.api;

public class UploadResultNotifier implements c.b.b.p.a_2<Object> {

    public final ImageUploader uploader;

    public UploadResultNotifier(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void a(c.b.b.o<Object> response) {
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
