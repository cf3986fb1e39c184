package app.chat.api;

import android.content.Context;
import android.graphics.Bitmap;

import app.chat.HexUtils;

import app.strings.StringDecryptor;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ImageUploader {

    public interface UploadCallback {
        void onUploaded(String resultText, int resultCode);
    }

    public Context context;
    public Bitmap bitmap;
    public int quality;
    public String fileName;
    public UploadCallback listener;
    /**
     * Kept when the response cannot be parsed, and then reported unchanged.
     */
    public String resultText = StringDecryptor.decrypt(-2438432734239767051L);
    public int resultCode;

    public ImageUploader(Context context, String name, Bitmap bitmap, int quality, UploadCallback listener) {
                this.context = context;
        this.listener = listener;
        this.bitmap = bitmap;
        // name serves both as fileName and as the upload URL.
        this.fileName = name;
        this.quality = quality;

                BitmapUploadRequest uploadRequest = new BitmapUploadRequest(this, Request.Method.POST, name, new SettingsResponseListener(this), new UploadErrorPrinter(this));

                        uploadRequest.setRetryPolicy(new UploadRetryPolicy(this));

        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(uploadRequest);
        queue.addRequestFinishedListener(new UploadResultNotifier(this));
    }

    /**
     * Caps the width at 800 and keeps the aspect ratio, so 1600x1200 becomes 800x600. Images 800
     * wide or narrower come back unchanged.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap) {
        HexUtils.logWithValue(StringDecryptor.decrypt(-2438432747124668939L), bitmap.getWidth());

        HexUtils.logWithValue(StringDecryptor.decrypt(-2438432785779374603L), bitmap.getHeight());

                        // Scale is computed for any width but applied only above 800, so a zero
                        // width never reaches createScaledBitmap.
                        float scale = (float) 800 / (float) bitmap.getWidth();

        HexUtils.logPair(StringDecryptor.decrypt(-2438432828729047563L), StringDecryptor.decrypt(-2438432850203884043L) + scale);

        if (bitmap.getWidth() > 800)
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);

        HexUtils.logWithValue(StringDecryptor.decrypt(-2438432854498851339L), bitmap.getWidth());

        HexUtils.logWithValue(StringDecryptor.decrypt(-2438432893153557003L), bitmap.getHeight());

        return bitmap;
    }
}
