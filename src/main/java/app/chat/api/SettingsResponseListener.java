package app.chat.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.chat.HexUtils;
import app.chat.ToastRunnable;

import app.strings.StringDecryptor;

import com.android.volley.Response;

import org.json.JSONObject;

public class SettingsResponseListener implements Response.Listener {

    public final ImageUploader uploader;

    public SettingsResponseListener(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onResponse(Object response) {
        String result = (String) response;

        try {
            HexUtils.logInfo(result);
            // replaceAll treats its first argument as a regular expression.
            result = result.replaceAll(StringDecryptor.decrypt(-2438432498016565771L), StringDecryptor.decrypt(-2438432506606500363L));

            JSONObject jsonObject = new JSONObject(result);
            // resultText is set before resultCode, so a missing code still leaves the new text in
            // place.
            uploader.resultText = jsonObject.getString(StringDecryptor.decrypt(-2438432515196434955L));
                        uploader.resultCode = jsonObject.getInt(StringDecryptor.decrypt(-2438432536671271435L));

        } catch (Exception e) {
            e.printStackTrace();
            Context context = uploader.context;
                        // Posting to the main looper shows the toast on the main thread.
                        new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, e.toString()));
        }
    }
}
