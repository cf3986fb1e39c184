package app.chat.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.chat.ToastRunnable;

import app.strings.StringDecryptor;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class UploadRetryPolicy implements RetryPolicy {

        public final ImageUploader uploader;

        public UploadRetryPolicy(ImageUploader uploader) {
            this.uploader = uploader;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {

            Context context = uploader.context;
                        new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, StringDecryptor.decrypt(-2438432699880028683L)));
            // No second attempt: the error goes on to the request's error listener.
            throw error;

        }


        @Override
        public int getCurrentTimeout() {
            return 30000;
        }

        @Override
        public int getCurrentRetryCount() {
            return 30000;
        }
    }
