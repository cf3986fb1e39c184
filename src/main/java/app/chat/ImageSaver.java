package app.chat;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.BrivaNor.chat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the image at url to the device's pictures, then tells the user on the UI thread. It runs on
 * its own thread (ChatFragment starts it after the write-storage check), because it downloads.
 * From Android 10 the picture goes through MediaStore; before that it is a file in the public
 * Pictures folder, handed to the media scanner so galleries list it.
 */
public class ImageSaver implements Runnable {

    public final ChatFragment fragment;
    public final String url;

    public ImageSaver(ChatFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        Context context = fragment.getContext();
        if (context == null)
            return;
        context = context.getApplicationContext();
        boolean saved = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            Bitmap bitmap;
            try {
                InputStream in = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } finally {
                connection.disconnect();
            }
            // decodeStream gives null when the reply is not an image; nothing is written then.
            if (bitmap != null) {
                String name = "IMG_" + System.currentTimeMillis() + ".jpg";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        OutputStream out = resolver.openOutputStream(uri);
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    }
                } else {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    File file = new File(dir, name);
                    OutputStream out = new FileOutputStream(file);
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final int message = saved ? R.string.image_saved : R.string.error;
        final Context toastContext = context;
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
