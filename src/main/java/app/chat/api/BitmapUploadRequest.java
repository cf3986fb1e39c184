package app.chat.api;

import android.graphics.Bitmap;
import android.util.Base64;

import app.strings.StringDecryptor;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BitmapUploadRequest extends StringRequest {

    public final ImageUploader uploader;

    public BitmapUploadRequest(ImageUploader uploader, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.uploader = uploader;
    }

    /**
     * Sends the image as a single parameter. A null bitmap or a failed encoding sends a fixed
     * fallback string instead.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        String name = StringDecryptor.decrypt(-2438432674110224907L);

                        String encodedImage = null;
        Bitmap bitmap = uploader.bitmap;
        Objects.requireNonNull(uploader);
        if (bitmap == null) {
            encodedImage = StringDecryptor.decrypt(-2438432738534734347L);

        } else {
            try {
                Bitmap resizedBitmap = uploader.scaleBitmap(bitmap);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // quality goes straight to compress, which expects a value from 0 to 100.
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, uploader.quality, bos);

                byte[] b = bos.toByteArray();
                // Base64.DEFAULT inserts line breaks into long output.
                encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

            } catch (Exception e) {
                e.printStackTrace();

                encodedImage = StringDecryptor.decrypt(-2438432742829701643L);
            }

        }

        params.put(name, encodedImage);

        return params;
    }
}
