/*
 * Shows the username and a zoomable image for the profile held in AppGlobals.viewedProfile.
 * onCreate starts a Picasso load into an ImageLoadCallback, and that callback passes the loaded
 * bitmap to the SubsamplingScaleImageView. The static instance field lets closeInstance finish the
 * screen from elsewhere, and onDestroy clears it only if it still points at this screen.
 */
package com.BrivaNor.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.HexUtils;
import app.chat.AppGlobals;
import app.strings.StringDecryptor;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Zoomable view of the profile image held in AppGlobals.viewedProfile. The static instance lets
 * closeInstance finish this screen from elsewhere.
 */
public class ViewImageProfileActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy only when it still refers to the same screen.
     */
    public static ViewImageProfileActivity instance;

    public SubsamplingScaleImageView profileImage;
    private ImageLoadCallback target;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_image_profile);
        instance = this;

        profileImage = findViewById(R.id.profile_image);
        ImageView back = findViewById(R.id.back);
        TextView username = findViewById(R.id.username);

        back.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438530161277909515L)));


        // Allows zooming up to ten times the image's native scale.
        profileImage.setMaxScale(10F);

        // AppGlobals.viewedProfile must be set before this screen starts, and its imageUrl must be
        // non-null, because its length is read below.
        username.setText(AppGlobals.viewedProfile.username);

        // An empty URL skips loading, so the zoom view stays blank and only the username is shown.
        if (AppGlobals.viewedProfile.imageUrl.length() != 0) {
            // Picasso keeps only a weak reference to the target, so it is held in a field
            target = new ImageLoadCallback();
            Picasso.get().load(AppGlobals.viewedProfile.imageUrl).into(target);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Does nothing when no screen is live. Otherwise it finishes the most recently created one,
     * and its onDestroy then clears the field.
     */
    public static void closeInstance() {
        if (ViewImageProfileActivity.instance != null) ViewImageProfileActivity.instance.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed screen is not kept, unless a newer one has already taken its place.
        if (instance == this) instance = null;
    }

    /**
     * Receives Picasso's result on the main thread. Only a successful load changes the view, so a
     * failed load leaves the zoom view blank without any message.
     */
    private class ImageLoadCallback implements Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            profileImage.setImage(ImageSource.bitmap(bitmap));
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

    }

}
