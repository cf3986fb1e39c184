package com.BrivaNor.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.c.h_2;

import app.chat.HexUtils;
import app.chat.AppGlobals;
import app.strings.StringDecryptor;
import c.f.b.d0;
import c.f.b.e0;
import c.f.b.h0;
import c.f.b.r;
import c.f.b.u;
import c.f.b.x;
import c.f.b.y;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Zoomable view of the profile image held in AppGlobals.secondaryTheme. The static instance lets
 * closeInstance finish this screen from elsewhere.
 */
public class ViewImageProfileActivity extends h_2 {

    public static ViewImageProfileActivity instance;

    public SubsamplingScaleImageView imageView2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_image_profile);
        instance = this;

        imageView2 = findViewById(R.id.profile_image);
        ImageView back = findViewById(R.id.back);
        TextView username = findViewById(R.id.username);

        back.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438530161277909515L)));


        // Zoom is capped at 10 times.
        imageView2.setMaxScale(10F);

        username.setText(AppGlobals.secondaryTheme.username);

        // An empty imageUrl skips loading and leaves the view blank. imageUrl itself must not be
        // null.
        if (AppGlobals.secondaryTheme.imageUrl.length() != 0) {
            y creator = u.d().e(AppGlobals.secondaryTheme.imageUrl);
            ImageLoadCallback target = new ImageLoadCallback();
            long startTime = System.nanoTime();
            h0.a();
            if (!creator.b.a()) {
                // Nothing to load: cancel any pending request for this target
                u picasso = creator.a;
                picasso.a(target);
            } else {
                x request = creator.a(startTime);
                StringBuilder keyBuilder = h0.a;
                String key = h0.b(request, keyBuilder);
                // The builder is cleared once the key is built, so the next key starts from an
                // empty buffer.
                keyBuilder.setLength(0);
                Bitmap bitmap;
                // Use the memory cache when allowed, otherwise queue the load
                if (r.d(0) && (bitmap = creator.a.f(key)) != null) {
                    // On a cache hit the image is set at once, without going through the callback.
                    u picasso = creator.a;
                    picasso.a(target);
                    imageView2.setImage(ImageSource.bitmap(bitmap));
                } else {
                    e0 action = new e0(creator.a, target, request, 0, 0, null, key, null, 0);
                    creator.a.c(action);
                }
            }
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    public static void closeInstance() {
        // Does nothing when this screen was never opened.
        if (ViewImageProfileActivity.instance != null) ViewImageProfileActivity.instance.finish();
    }

    private class ImageLoadCallback implements d0 {

        @Override
        public void b(Bitmap bitmap, u.d_2 loadedFrom) {
            imageView2.setImage(ImageSource.bitmap(bitmap));
        }

        /**
         * A failed load is ignored, leaving the image view empty while the username stays shown.
         */
        @Override
        public void a(Exception e, Drawable errorDrawable) {
        }

    }

}
