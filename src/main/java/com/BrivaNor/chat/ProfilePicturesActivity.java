/*
 * Lets the current user add pictures and browse their own. The upload path is the picker result
 * (request NO_CODE + 5), then startCrop, then the crop result (NO_CODE + 69), then uploadPicture.
 * uploadPicture shows a blocking dialog, uploads through ImageUploader and sends a socket command
 * with the new URL. When the server reports the change, ChatCommandHandler calls the static
 * PicturesHandler, which refetches the list and dismisses the dialog. loadingDialog and
 * picturesAdapter are shared between these steps. The list is also refetched in onResume.
 */
package com.BrivaNor.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.HexUtils;
import app.chat.model.Tag;
import app.chat.api.ImageUploader;
import app.chat.api.SyncParser;
import app.chat.adapter.ProfilePictureAdapter;
import app.chat.AppGlobals;
import app.chat.command.ChatCommandHandler;
import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

import com.BrivaNor.chat.socket.SocketService;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Manages the pictures of AppGlobals.currentUser.username. A picture is picked, cropped to a
 * square, uploaded and announced over the socket, and the list reloads when the server reports a
 * change.
 */
public class ProfilePicturesActivity extends AppCompatActivity {

    /**
     * Offset added to both request codes. Changing it shifts the requests and the checks in
     * onActivityResult together.
     */
    public static final int NO_CODE = 0;

    /**
     * Colored in onCreate from the AppGlobals.config theme.
     */
    public RelativeLayout toolbarLayout;
    public RelativeLayout containerLayout;
    public View borderView;

    public ProfilePictureAdapter picturesAdapter;
    /**
     * Computed once per activity from Main's value plus a constant suffix, and sent as the upload
     * name for every picture from this screen.
     */
    public String uploadName = Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() + StringDecryptor.decrypt(-2438483973199608331L);
    /**
     * Created anew for each upload. It is dismissed when an upload fails or when PicturesHandler
     * finishes reloading, and it stays null until the first upload.
     */
    public AlertDialog loadingDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 5: image picked from the chooser, 69: result of the crop screen
        if (requestCode == NO_CODE + 5 && resultCode == RESULT_OK) {
            // A picker result without data carries no URI, so it is ignored.
            if (data == null) return;
            Uri selectedUri = data.getData();
            try {
                // A failure while starting the crop is only logged, and the user stays on this
                // screen.
                startCrop(selectedUri);
            } catch (Exception error) {
                error.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == NO_CODE + 69) {
            // UCrop returns the cropped file under the same EXTRA_OUTPUT_URI key that startCrop
            // used for the destination.
            final Uri resultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            if (resultUri != null) {
                try {
                    Bitmap bitmap;
                    InputStream inputStream = getContentResolver().openInputStream(resultUri);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // The decoded bitmap goes straight to the upload with no further resizing, so
                    // its size is bounded by the crop's 450x450 limit.
                    uploadPicture(bitmap);
                } catch (IOException error) {
                    error.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_pictures);

        borderView = findViewById(R.id.bottom_border);
        toolbarLayout = findViewById(R.id.toolbar);
        containerLayout = findViewById(R.id.container);
        ImageView back = findViewById(R.id.back);
        ImageView uploadPicture = findViewById(R.id.upload_picture);
        final RecyclerView picturesGrid = findViewById(R.id.pictures_grid);

        picturesAdapter = new ProfilePictureAdapter(getApplicationContext());

        // The layout manager is set here once; the list callback below only attaches the adapter.
        RecyclerView.LayoutManager layout = new GridLayoutManager(getApplicationContext(), 3);
        picturesGrid.setLayoutManager(layout);

        back.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438484041919085067L)));
        uploadPicture.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438484080573790731L)));

        uploadPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gallery = new Intent(StringDecryptor.decrypt(-2438483161450789387L));
                gallery.setType(StringDecryptor.decrypt(-2438483307479677451L));
                // This second intent targets MediaStore's external images collection.
                Intent gallery1 = new Intent(StringDecryptor.decrypt(-2438483341839415819L), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallery1.setType(StringDecryptor.decrypt(-2438483457803532811L));
                Intent chooser = Intent.createChooser(gallery, StringDecryptor.decrypt(-2438483492163271179L));
                chooser.putExtra(StringDecryptor.decrypt(-2438483547997846027L),
                        new Intent[]{gallery1});
                // The picked image comes back in onActivityResult under request code NO_CODE + 5.
                startActivityForResult(chooser, NO_CODE + 5);
            }
        });

        // Initial load, keyed by the current user's name.
        new SyncParser(this, AppGlobals.currentUser.name, new SyncParser.ListCallback() {
            @Override
            public void onListLoaded(ArrayList<Tag> tags) {
                picturesAdapter.items = tags;
                picturesGrid.setAdapter(picturesAdapter);
            }
        });
        // Unlike the profile screen, the tapped Tag is passed along with the bitmap.
        picturesAdapter.listener = new ProfilePictureAdapter.OnPictureClickListener() {
            @Override
            public void onPictureClick(Bitmap image, Tag pendingPicture) {
                PreviewPictureActivity.pendingBitmap = image;
                PreviewPictureActivity.pendingPicture = pendingPicture;
                startActivity(new Intent(getApplicationContext(), PreviewPictureActivity.class));
            }
        };
        // Reload the list when the server reports a change, then close the loading dialog
        ChatCommandHandler.profilePicturesListener = new PicturesHandler();
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Color.parseColor throws IllegalArgumentException on a malformed string, so every theme
        // color must be a valid color string such as #RRGGBB.
        borderView.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        toolbarLayout.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
        containerLayout.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.backgroundColor));
    }

    /**
     * Writes the cropped result to a fixed file name in the cache directory, so each crop reuses
     * that same path.
     */
    public final void startCrop(Uri uri) {
        Uri destination = Uri.fromFile(new File(getCacheDir(),
                StringDecryptor.decrypt(-2438484183653005835L)));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarTitle(getString(R.string.edit_photo));
        options.setToolbarWidgetColor(Color.WHITE);
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.mainColor));
        options.setToolbarColor(ContextCompat.getColor(this, R.color.mainColor));
        Bundle bundle = new Bundle();
        bundle.putParcelable(UCrop.EXTRA_INPUT_URI, uri);
        bundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, destination);
        // A 1:1 aspect ratio with a 450x450 maximum: for example, a 1200x1200 selection comes back
        // at most 450 pixels per side.
        bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1);
        bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1);
        bundle.putInt(UCrop.EXTRA_MAX_SIZE_X, 450);
        bundle.putInt(UCrop.EXTRA_MAX_SIZE_Y, 450);
        // The options bundle is merged last, after the input, output, aspect and size keys.
        bundle.putAll(options.getOptionBundle());
        Intent intent = new Intent();
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(bundle);
        // The result arrives in onActivityResult under NO_CODE + 69.
        startActivityForResult(intent, NO_CODE + 69);
    }

    @Override
    public void onResume() {
        // onResume also runs right after onCreate, so the list is fetched twice on first show.
        // This call refreshes it again whenever the screen returns from the preview or crop
        // screens.
        super.onResume();
        new SyncParser(getApplicationContext(), AppGlobals.currentUser.name, new SyncParser.ListCallback() {
            @Override
            public void onListLoaded(ArrayList<Tag> tags) {
                ProfilePicturesActivity.this.picturesAdapter.items = tags;
                // Only notifies the adapter here; the adapter is attached to the grid by
                // onCreate's callback.
                ProfilePicturesActivity.this.picturesAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The loading dialog can be closed neither by back nor by an outside tap. The screen stays
     * blocked until the upload fails or the server's change notice triggers the reload.
     */
    public final void uploadPicture(Bitmap bitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.loading_dialog, null);
        builder.setView(view);
        loadingDialog = builder.create();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);

        loadingDialog.show();

        new ImageUploader(getApplicationContext(), uploadName, bitmap, 100, new ImageUploader.UploadCallback() {
            @Override
            public void onUploaded(String uploadedUrl, int error) {
                // Success is judged only by a non-empty URL, so uploadedUrl must not be null.
                if (uploadedUrl.length() == 0) {
                    // No change notice follows, so the loading dialog is closed here.
                    loadingDialog.dismiss();
                    return;
                }
                // Tell the server about the uploaded picture
                StringBuilder command = new StringBuilder();
                // The command is assembled from constant pieces, the user's name, the current room
                // id and the uploaded URL, in that order.
                command.append(StringDecryptor.decrypt(-2438483706911635979L));
                command.append(StringDecryptor.decrypt(-2438483818580785675L));
                ChatMessageFormatter.append(command, AppGlobals.currentUser.name, -2438483857235491339L);
                // Requires AppGlobals.currentRoom to be set; a null room throws here after the
                // upload has already completed.
                command.append(AppGlobals.currentRoom.id);
                command.append(StringDecryptor.decrypt(-2438483895890197003L));
                command.append(uploadedUrl);
                command.append(StringDecryptor.decrypt(-2438483934544902667L));
                // The dialog stays open after sending. It closes only when PicturesHandler
                // receives the server's notice.
                SocketService.SocketClientThread.sendMessage(command.toString());
            }
        });
    }

    /**
     * An inner class, so each handler is tied to the activity that created it and updates that
     * activity's adapter and dialog.
     */
    public class PicturesHandler implements ChatCommandHandler.ProfilePicturesListener {
        @Override
        public void onProfilePictures() {
            // Adapter and dialog calls must run on the UI thread. runOnUiThread runs the code at
            // once if already on that thread, and posts it otherwise.
            ProfilePicturesActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new SyncParser(getApplicationContext(), AppGlobals.currentUser.name, new SyncParser.ListCallback() {
                        @Override
                        public void onListLoaded(ArrayList<Tag> tags) {
                            ProfilePicturesActivity.this.picturesAdapter.items = tags;
                            ProfilePicturesActivity.this.picturesAdapter.notifyDataSetChanged();
                            // The null check covers a notice that arrives before any upload has
                            // created a dialog.
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                        }
                    });
                }
            });
        }
    }
}
