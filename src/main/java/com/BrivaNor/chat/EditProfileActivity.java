/*
 * Lets the user edit their own profile. onCreate applies AppGlobals.language, binds the views,
 * fills the text fields from AppGlobals.ownProfile and colors the views from
 * AppGlobals.config.theme. Changing the photo opens a chooser with request code 1. The picked URI
 * goes to startCrop, which launches UCropActivity; its result is decoded into croppedBitmap and
 * shown. Save uploads croppedBitmap through ImageUploader. In the upload callback it joins the
 * field values and the returned path into one string, sends it through
 * SocketService.SocketClientThread, and leaves the screen, while isUpdating blocks repeat saves
 * until that callback runs.
 */
package com.BrivaNor.chat;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.chat.HexUtils;
import app.chat.api.ImageUploader;
import app.chat.AppGlobals;

import com.BrivaNor.chat.socket.SocketService;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import app.strings.StringDecryptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Profile editing screen: fields are prefilled from AppGlobals.ownProfile, and saving sends one
 * socket message built from them once the image upload reports back.
 */
public class EditProfileActivity extends AppCompatActivity {
    /**
     * Static reference assigned in onCreate each time the screen is created, so it points at the
     * most recently created instance.
     */
    public static EditProfileActivity instance;
    /**
     * Computed when the activity object is constructed, by appending a decrypted suffix to a value
     * from a native Main method; passed unchanged to ImageUploader on every save.
     */
    public String baseUrl = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecryptor.decrypt(-2438470624441252363L);
    public EditText nationalityField, residentInField, socialStatusField, genderField, birthdayField, workField, aboutMeField, statusField, nameField;
    public CircleImageView profileImage;
    public LinearLayout container;
    public View topBorder, bottomBorder;
    public RelativeLayout bottomBar, toolbar;
    public Button changePasswordButton, saveButton, cancelButton;
    /**
     * Set by the save click and cleared only at the end of the upload callback; while true,
     * further save clicks return at once, so if the callback never runs, save stays disabled for
     * this instance.
     */
    public boolean isUpdating = false;
    /**
     * Stays null until a crop result is decoded; ImageUploader receives whatever it holds at save
     * time, including null.
     */
    public Bitmap croppedBitmap;

    /**
     * Handles two results: request code 1 from the image chooser, whose URI is handed to
     * startCrop, and UCrop.REQUEST_CROP, whose output file is decoded into croppedBitmap and
     * shown. A non-OK result or any other request code falls through both branches and leaves
     * croppedBitmap as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A chooser result without an intent carries no URI, so nothing is cropped.
            if (data == null) return;
            Uri contentURI = data.getData();
            // Any exception while building or launching the crop is only logged, so a failed pick
            // leaves the current photo in place.
            try {
                startCrop(contentURI);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Reads the output URI under the same key that startCrop used to tell UCropActivity
            // where to write the cropped image.
            Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            if (resultUri != null) {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(resultUri);
                    // BitmapFactory.decodeStream returns null when the data can't be decoded;
                    // croppedBitmap then becomes null and setImageBitmap clears the image view.
                    croppedBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    profileImage.setImageBitmap(croppedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Sets the process default locale and this activity's resource configuration before
        // setContentView, so strings in the inflated layout and later getString calls resolve in
        // AppGlobals.language.
        Locale locale = new Locale(AppGlobals.language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_edit_profile);
        instance = this;

        topBorder = findViewById(R.id.top_border);
        bottomBorder = findViewById(R.id.bottom_border);
        bottomBar = findViewById(R.id.bottom);
        toolbar = findViewById(R.id.toolbar);
        changePasswordButton = findViewById(R.id.change_password);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
        container = findViewById(R.id.container);

        nameField = findViewById(R.id.name);
        genderField = findViewById(R.id.gender);
        birthdayField = findViewById(R.id.birthday);
        nationalityField = findViewById(R.id.nationality);
        workField = findViewById(R.id.work);
        statusField = findViewById(R.id.status);
        residentInField = findViewById(R.id.resident_in);
        socialStatusField = findViewById(R.id.social_status);
        aboutMeField = findViewById(R.id.about_me);

        profileImage = findViewById(R.id.profile_image);

        RelativeLayout changePhoto = findViewById(R.id.change_photo);

        ImageView back = findViewById(R.id.back);

        RelativeLayout pictures = findViewById(R.id.profile_pictures);
        ImageView pic1 = findViewById(R.id.pic1);
        ImageView pic2 = findViewById(R.id.pic2);

        // Icon bitmaps are read from assets by HexUtils.decodeAssetBitmap under file names that
        // come from StringDecryptor.
        back.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438470693160729099L)));
        pic1.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438470731815434763L)));
        pic2.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438470787650009611L)));

        // Requires AppGlobals.ownProfile to be set before this screen opens; each field starts
        // with the stored value and is read back as typed on save.
        nameField.setText(AppGlobals.ownProfile.name);
        genderField.setText(AppGlobals.ownProfile.gender);
        birthdayField.setText(AppGlobals.ownProfile.birthday);
        nationalityField.setText(AppGlobals.ownProfile.nationality);
        workField.setText(AppGlobals.ownProfile.work);
        residentInField.setText(AppGlobals.ownProfile.residentIn);
        socialStatusField.setText(AppGlobals.ownProfile.socialStatus);
        aboutMeField.setText(AppGlobals.ownProfile.aboutMe);
        statusField.setText(AppGlobals.ownProfile.status);

        // imageUrl must be non-null because length() is called on it; an empty string skips
        // Picasso and keeps the layout's default image.
        if (AppGlobals.ownProfile.imageUrl.length() != 0) {
            Picasso.get().load(AppGlobals.ownProfile.imageUrl).into(profileImage, null);
        }

        pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProfilePicturesActivity.class);
                startActivity(intent);
            }
        });

        // Every save goes through ImageUploader first; nothing is sent until its onUploaded
        // callback fires.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpdating) return;
                isUpdating = true;
                Toast.makeText(EditProfileActivity.this, R.string.updating_profile, Toast.LENGTH_SHORT).show();
                // croppedBitmap is null unless a crop succeeded during this activity's lifetime,
                // and it is passed as is; onUploaded's path goes into the message, and curLength
                // is not used here.
                new ImageUploader(EditProfileActivity.this, baseUrl, croppedBitmap, 90, new ImageUploader.UploadCallback() {
                    @Override
                    public void onUploaded(String path, int curLength) {
                        // Assemble the profile update message from the form fields
                        StringBuilder requestStr = new StringBuilder(StringDecryptor.decrypt(-2438469447620213259L));
                        // Field values are appended between decrypted separator strings in a fixed
                        // order: name, gender, birthday, nationality, residentIn, socialStatus,
                        // work, uploaded path, aboutMe, current user's name, status, then a
                        // closing string. The text is inserted exactly as typed.
                        requestStr.append(nameField.getText().toString());
                        requestStr.append(StringDecryptor.decrypt(-2438469606534003211L));
                        requestStr.append(genderField.getText().toString());
                        requestStr.append(StringDecryptor.decrypt(-2438469645188708875L));
                        requestStr.append(birthdayField.getText().toString());
                        requestStr.append(StringDecryptor.decrypt(-2438469683843414539L));
                        requestStr.append(nationalityField.getText().toString());
                        requestStr.append(StringDecryptor.decrypt(-2438469722498120203L));
                        requestStr.append(residentInField.getText().toString());
                        requestStr.append(StringDecryptor.decrypt(-2438469761152825867L));
                        requestStr.append(socialStatusField.getText().toString());
                        requestStr.append(StringDecryptor.decrypt(-2438469799807531531L));
                        requestStr.append(workField.getText().toString());
                        requestStr.append(StringDecryptor.decrypt(-2438469838462237195L));
                        requestStr.append(path);
                        requestStr.append(StringDecryptor.decrypt(-2438469877116942859L));
                        // Only aboutMe is passed through two replaceAll calls, each with a
                        // decrypted pattern and replacement, before it is appended.
                        requestStr.append(aboutMeField.getText().toString().replaceAll(StringDecryptor.decrypt(-2438469915771648523L), StringDecryptor.decrypt(-2438469924361583115L)).replaceAll(StringDecryptor.decrypt(-2438469941541452299L), StringDecryptor.decrypt(-2438469954426354187L)));
                        requestStr.append(StringDecryptor.decrypt(-2438469963016288779L));
                        // Uses AppGlobals.currentUser.name, not the edited nameField value, which
                        // was already added earlier.
                        requestStr.append(AppGlobals.currentUser.name);
                        requestStr.append(StringDecryptor.decrypt(-2438470001670994443L));
                        requestStr.append(statusField.getText().toString()).append(StringDecryptor.decrypt(-2438470040325700107L));

                        // Sends the assembled string through the static sendMessage, then shows a
                        // confirmation and navigates back without waiting for any reply.
                        SocketService.SocketClientThread.sendMessage(requestStr.toString());
                        Toast.makeText(EditProfileActivity.this, R.string.your_profile_has_been_updated, Toast.LENGTH_SHORT).show();
                        getOnBackPressedDispatcher().onBackPressed();
                        // Cleared after the back press, so the flag is reset even if the screen is
                        // closing.
                        isUpdating = false;
                    }
                });
            }
        });

        // Builds a chooser around an intent whose action and type are decrypted strings, attaching
        // a second intent aimed at MediaStore.Images.Media.EXTERNAL_CONTENT_URI through an array
        // extra; request code 1 routes the pick to the first branch of onActivityResult.
        changePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent getIntent = new Intent(StringDecryptor.decrypt(-2438470078980405771L));
                getIntent.setType(StringDecryptor.decrypt(-2438470225009293835L));

                Intent pickIntent = new Intent(StringDecryptor.decrypt(-2438470259369032203L), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType(StringDecryptor.decrypt(-2438470375333149195L));

                Intent chooserIntent = Intent.createChooser(getIntent, StringDecryptor.decrypt(-2438470409692887563L));
                chooserIntent.putExtra(StringDecryptor.decrypt(-2438470465527462411L), new Intent[]{pickIntent});

                EditProfileActivity.this.startActivityForResult(chooserIntent, 1);
            }
        });

        // Color.parseColor throws IllegalArgumentException on an unparsable string, so every theme
        // color in AppGlobals.config must be a valid color. The primary color goes to the borders
        // and buttons, the toolbar color to both bars, and the background color to the container.
        topBorder.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        bottomBorder.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        saveButton.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        cancelButton.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        changePasswordButton.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));

        toolbar.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
        bottomBar.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
        container.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.backgroundColor));

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditProfileActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and the back icon both go through the back-press dispatcher, discarding
                // the edits without sending anything.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    /**
     * Launches UCropActivity with an explicit intent whose extras use UCrop's key strings: the
     * picked URI as input and a file in getCacheDir(), named by a decrypted string, as output.
     */
    public final void startCrop(Uri uri) {
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), StringDecryptor.decrypt(-2438470843484584459L)));

        Intent intent = new Intent();
        Bundle options = new Bundle();
        options.putParcelable("com.yalantis.ucrop.InputUri", uri);
        options.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
        // A 1:1 ratio forces a square crop; the 600 limits cap each side of the result, so a
        // 1200x1200 selection comes back at most 600x600.
        options.putFloat("com.yalantis.ucrop.AspectRatioX", 1);
        options.putFloat("com.yalantis.ucrop.AspectRatioY", 1);
        options.putInt("com.yalantis.ucrop.MaxSizeX", 600);
        options.putInt("com.yalantis.ucrop.MaxSizeY", 600);

        // Toolbar title, widget color, status bar color and toolbar color are merged into options
        // with putAll; their keys differ from the crop keys above, so nothing is overwritten.
        Bundle types = new Bundle();

        types.putString("com.yalantis.ucrop.UcropToolbarTitleText", getString(R.string.edit_photo));
        types.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", Color.WHITE);
        types.putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(this, R.color.mainColor));
        types.putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.mainColor));

        options.putAll(types);

        intent.setClass(this, UCropActivity.class);
        intent.putExtras(options);

        // The result comes back through the UCrop.REQUEST_CROP branch of onActivityResult.
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }
}
