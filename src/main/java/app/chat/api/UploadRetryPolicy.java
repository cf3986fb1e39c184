package app.chat.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.chat.ToastRunnable;

import app.strings.StringDecryptor;

public class UploadRetryPolicy implements c.b.b.s {

        public final ImageUploader uploader;

        public UploadRetryPolicy(ImageUploader uploader) {
            this.uploader = uploader;
        }

        @Override
        public void a(c.b.b.v error) {

            Context context = uploader.context;
                        new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, StringDecryptor.decrypt(-2438432699880028683L)));

        }


        @Override
        public int b() {
            return 30000;
        }

        @Override
        public int c() {
            return 30000;
        }
    }
