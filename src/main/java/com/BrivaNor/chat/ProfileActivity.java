/*
 * Renders another user's profile from the shared AppGlobals.viewedProfile object. onCreate applies
 * the stored language, binds the views and fills the text and images, and starts a SyncParser
 * fetch of that user's pictures. The grid's layout manager and adapter are attached only inside
 * that fetch's callback. Tapping a grid picture hands its bitmap to PreviewPictureActivity through
 * static fields, tapping the avatar opens ViewImageProfileActivity, and the block icon opens a
 * confirmation dialog. The static instance links onCreate, onDestroy and closeProfile, so other
 * code can finish this screen without holding a reference to it.
 */
package com.BrivaNor.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.api.SyncParser;
import app.chat.model.Tag;
import app.chat.adapter.ProfilePictureAdapter;
import app.strings.StringDecryptor;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the profile held in AppGlobals.viewedProfile with its picture grid and a report dialog.
 * The static instance lets closeProfile finish this screen from elsewhere.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read by closeProfile.
     * Cleared in onDestroy while it still points at the screen being destroyed.
     */
    public static ProfileActivity instance;

    /**
     * Bound in onCreate after setContentView. profileImage shows the plain picture, and coverImage
     * shows a blurred copy loaded from the same URL.
     */
    public ImageView profileImage;
    public ImageView coverImage;
    public TextView username;
    public TextView description;
    public TextView name;
    public TextView work;
    public TextView relationship;
    public TextView currentLiving;
    public TextView birthday;
    public TextView from;
    public TextView gender;
    public TextView numberVisitor;
    public TextView presence;
    public TextView talkDuration;
    public TextView banNumber;
    /**
     * Header layout whose measured height is copied onto the cover image, once before the texts
     * are filled and once after.
     */
    public RelativeLayout container;
    /**
     * Grid adapter: the SyncParser callback replaces its items, and its listener opens the preview
     * screen.
     */
    public ProfilePictureAdapter picturesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply the stored language to this activity's resources
        Locale locale= new Locale(AppGlobals.language);
        // Locale.setDefault changes the process-wide default locale, not only this screen's, so
        // later locale-sensitive formatting anywhere in the app follows it.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // This must run before setContentView so that strings inflated by the layout already use
        // the chosen language.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_profile);
        // Registered right after the layout is set, so closeProfile can reach this screen for the
        // rest of its life.
        instance = this;
        StringDecryptor.decrypt(-2438482968177261067L);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            bundle.getString(StringDecryptor.decrypt(-2438482972472228363L));
        }

        // One blur transformation is built up front and used only for the cover load.
        BlurTransformation transformation = new BlurTransformation(this);

        profileImage = findViewById(R.id.profile_image);
        coverImage = findViewById(R.id.cover_image);
        username = findViewById(R.id.username);
        description = findViewById(R.id.description);
        work = findViewById(R.id.work);
        relationship = findViewById(R.id.relationship);
        currentLiving = findViewById(R.id.current_living);
        birthday = findViewById(R.id.birthday);
        from = findViewById(R.id.from);
        gender = findViewById(R.id.gender);
        numberVisitor = findViewById(R.id.number_visitor);
        presence = findViewById(R.id.presence);
        talkDuration = findViewById(R.id.talk_duration);
        banNumber = findViewById(R.id.ban_number);
        container = findViewById(R.id.container);
        name = findViewById(R.id.name);
        ImageView back = findViewById(R.id.back);
        ImageView block = findViewById(R.id.blockimg);
        ImageView imgGender = findViewById(R.id.image_gender);

        // Declared final so the asynchronous list callback can attach its layout manager and
        // adapter later.
        final RecyclerView picturesGrid = findViewById(R.id.pictures_grid);
        // Turns off nested scrolling for the grid so it does not scroll on its own.
        picturesGrid.setNestedScrollingEnabled(false);

        // Icons are decoded from app assets at runtime instead of being set in the layout.
        back.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438483011126934027L)));
        block.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438483049781639691L)));
        imgGender.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438483092731312651L)));

        // Given the application context rather than the activity.
        picturesAdapter = new ProfilePictureAdapter(getApplicationContext());
        // Requires AppGlobals.viewedProfile to be set already, because its username is read
        // before the null check below. The layout manager and adapter are attached only when the
        // list arrives, so the grid stays empty until then.
        new SyncParser(this, AppGlobals.viewedProfile.username, new SyncParser.ListCallback() {
            @Override
            public void onListLoaded(ArrayList<Tag> tags) {
                // The whole list replaces the adapter's items. A repeated callback sets the same
                // adapter again with a fresh layout manager.
                picturesAdapter.items = tags;
                // Three columns: for example, 7 pictures fill rows of 3, 3 and 1.
                RecyclerView.LayoutManager layout = new GridLayoutManager(getApplicationContext(), 3);
                picturesGrid.setLayoutManager(layout);
                picturesGrid.setAdapter(picturesAdapter);
            }
        });
        picturesAdapter.listener = new ProfilePictureAdapter.OnPictureClickListener() {
            @Override
            public void onPictureClick(Bitmap image, Tag pendingPicture) {
                // The tapped bitmap is passed through a static field instead of the Intent.
                PreviewPictureActivity.pendingBitmap = image;
                // pendingPicture is cleared, so the preview gets only the bitmap; the own-pictures
                // screen passes the Tag as well.
                PreviewPictureActivity.pendingPicture = null;
                startActivity(new Intent(getApplicationContext(), PreviewPictureActivity.class));
            }
        };

        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured height is the
        // header's natural content height.
        container.measure(0, 0);

        // The cover image spans the whole header
        coverImage.getLayoutParams().height = container.getMeasuredHeight();

        if (AppGlobals.viewedProfile != null) {
            // imageUrl must not be null. An empty URL skips both loads, so the views keep whatever
            // the layout gives them. Only the cover goes through the blur transformation.
            if (AppGlobals.viewedProfile.imageUrl.length() != 0) {
                Picasso.get().load(AppGlobals.viewedProfile.imageUrl).transform(transformation)
                        .into(coverImage, null);
                Picasso.get().load(AppGlobals.viewedProfile.imageUrl)
                        .into(profileImage, null);
            }
            username.setText(AppGlobals.viewedProfile.username);
            name.setText(AppGlobals.viewedProfile.name);
            description.setText(AppGlobals.viewedProfile.aboutMe);
            work.setText(AppGlobals.viewedProfile.work);
            relationship.setText(AppGlobals.viewedProfile.socialStatus);
            currentLiving.setText(AppGlobals.viewedProfile.residentIn);
            birthday.setText(AppGlobals.viewedProfile.birthday);
            from.setText(AppGlobals.viewedProfile.nationality);
            gender.setText(AppGlobals.viewedProfile.gender);
            // Each counter is built as the number, then a constant separator, then the localized
            // label.
            numberVisitor.setText(AppGlobals.viewedProfile.numberVisitor + StringDecryptor.decrypt(-2438483127091051019L)+ getResources().getString(R.string.number_visitor));
            presence.setText(AppGlobals.viewedProfile.presence + StringDecryptor.decrypt(-2438483135680985611L) + getResources().getString(R.string.presence));
            talkDuration.setText(AppGlobals.viewedProfile.talkDuration + StringDecryptor.decrypt(-2438483144270920203L) + getResources().getString(R.string.talk_time));
            banNumber.setText(AppGlobals.viewedProfile.banNumber + StringDecryptor.decrypt(-2438483152860854795L)+ getResources().getString(R.string.ban));
            // The header is measured again because the filled texts can make it taller. For
            // example, a multi-line description raises the measured height, and the cover grows to
            // match.
            container.measure(0, 0);
            coverImage.getLayoutParams().height = container.getMeasuredHeight();
        }

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts ViewImageProfileActivity with no extras.
                startActivity(new Intent(ProfileActivity.this, ViewImageProfileActivity.class));
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back icon behaves like the system back button.
                onBackPressed();

            }
        });


        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ProfileActivity.this);
                builder1.setTitle(R.string.report_now);
                // The dialog is not cancelable, so a back press cannot dismiss it; only Yes or No
                // closes it.
                builder1.setMessage(R.string.report_pro)
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Yes only shows a confirmation toast.
                                Toast.makeText(ProfileActivity.this, R.string.report_yes, Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNegativeButton(R.string.close_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // cancel() closes the dialog without any further action.
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder1.create();
                alert.show();
            }
        });

    }

    /**
     * Does nothing when no screen is registered, so callers need no null check.
     */
    public static void closeProfile() {
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Example: if profile screen A sits under screen B and A is destroyed first, instance
        // stays B and closeProfile still reaches it.
        if (instance == this) instance = null;
    }
}
