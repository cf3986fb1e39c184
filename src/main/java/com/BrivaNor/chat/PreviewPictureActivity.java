/*
 * Shows a picture full screen from the static pendingBitmap and pendingPicture, which the caller
 * sets before starting this activity. With a pendingPicture, the delete and set-as-profile actions
 * are shown. Without one, only report is shown. Delete sends a socket command and waits until
 * ChatCommandHandler calls PreviewHandler.onPreview, which closes the loading dialog and leaves
 * the screen. Set-as-profile loads the current user's profile and sends it back together with the
 * picture's label. onPause and onDestroy clear pendingPicture, but pendingBitmap keeps its value.
 */
package com.BrivaNor.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;


import androidx.appcompat.app.AppCompatActivity;

import app.chat.HexUtils;
import app.chat.model.Tag;
import app.chat.model.ProfileData;
import app.chat.api.ProfileLoader;
import app.chat.AppGlobals;
import app.chat.command.ChatCommandHandler;

import com.BrivaNor.chat.socket.SocketService;

import app.strings.StringDecryptor;

public class PreviewPictureActivity extends AppCompatActivity {

    /**
     * Set only by the delete action and dismissed by PreviewHandler, which checks it for null
     * first.
     */
    public AlertDialog loadingDialog;

    /**
     * Null means the picture has no owned-picture actions. Because onPause clears it, after a
     * pause the delete and set-as-profile buttons stay visible but their handlers find null and do
     * nothing.
     */
    public static Tag pendingPicture;
    /**
     * Not cleared by this activity, so it holds the last bitmap until a caller replaces it.
     */
    public static Bitmap pendingBitmap;

    @Override
    public void onDestroy() {
        super.onDestroy();

        pendingPicture = null;

    }

    @Override
    public void onPause() {
        super.onPause();

        pendingPicture = null;

    }

    public RelativeLayout container;
    public RelativeLayout toolbar;
    public View bottomBorder;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_picture);

        bottomBorder = findViewById(R.id.bottom_border);
        toolbar = findViewById(R.id.toolbar);
        container = findViewById(R.id.container);

        ImageView imagePreview = findViewById(R.id.image_preview);
        ImageView backButton = findViewById(R.id.back);
        ImageView deleteImage = findViewById(R.id.delete_image);
        ImageView blockimg = findViewById(R.id.blockimg);
        Button setAsProfileImage = findViewById(R.id.set_as_profile_image);

        backButton.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438481774176352779L)));
        blockimg.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438481812831058443L)));
        deleteImage.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438481855780731403L)));
        
        // The theme colors are parsed from strings. Color.parseColor throws
        // IllegalArgumentException on a string it cannot read.
        bottomBorder.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        toolbar.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
        container.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.backgroundColor));


        if (pendingBitmap != null)
            imagePreview.setImageBitmap(pendingBitmap);

        // The buttons are chosen once here, from pendingPicture as it is when the activity is
        // created.
        if (pendingPicture == null) {
            deleteImage.setVisibility(View.GONE);
            setAsProfileImage.setVisibility(View.GONE);
            blockimg.setVisibility(View.VISIBLE);
        } else {
            deleteImage.setVisibility(View.VISIBLE);
            setAsProfileImage.setVisibility(View.VISIBLE);
            blockimg.setVisibility(View.GONE);
        }

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are required. The loading dialog stays up until previewListener's
                // onPreview dismisses it.
                if (pendingBitmap != null) {
                    if (pendingPicture != null) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(PreviewPictureActivity.this);
                        LayoutInflater inflater = getLayoutInflater();

                        View view = inflater.inflate(R.layout.loading_dialog, null);

                        builder.setView(view);

                        loadingDialog = builder.create();
                        loadingDialog.setCanceledOnTouchOutside(false);
                        // Not cancellable, so the user cannot close it before onPreview runs.
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();

                        // The command wraps the current user name, the room label and the picture
                        // id in fixed pieces of text. It is sent through the socket thread, and
                        // any reply arrives through ChatCommandHandler.
                        StringBuilder builder1 = new StringBuilder();
                        builder1.append(StringDecryptor.decrypt(-2438480876528187915L));
                        
                        builder1.append(StringDecryptor.decrypt(-2438480988197337611L));
                        
                        builder1.append(AppGlobals.currentUser.name);
                        
                        builder1.append(StringDecryptor.decrypt(-2438481026852043275L));
                        
                        builder1.append(AppGlobals.currentRoom.label);
                        
                        builder1.append(StringDecryptor.decrypt(-2438481065506748939L));
                        
                        builder1.append(pendingPicture.id);
                        
                        builder1.append(StringDecryptor.decrypt(-2438481104161454603L));
                        
                        SocketService.SocketClientThread.sendMessage(builder1.toString());
                    }
                }
            }
        });

        blockimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(PreviewPictureActivity.this);
                builder.setTitle(R.string.report_now);
                // Confirming only shows a toast. No message is sent from this dialog.
                builder.setMessage(R.string.report_pro).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(PreviewPictureActivity.this, R.string.report_yes, Toast.LENGTH_LONG).show();
                            }
                        }).setNegativeButton(R.string.close_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();

                alert.show();
            }
        });

        // The static field holds one listener, so registering here replaces an earlier instance's
        // handler, and that older handler stops getting callbacks.
        ChatCommandHandler.previewListener = new PreviewHandler();

        setAsProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendingPicture == null)
                    return;
                // Kept for the profile load's reply, since onPause may clear pendingPicture before
                // it arrives.
                final Tag picture = pendingPicture;

                AlertDialog.Builder builder = new AlertDialog.Builder(PreviewPictureActivity.this);
                LayoutInflater inflater = PreviewPictureActivity.this.getLayoutInflater();

                View view = inflater.inflate(R.layout.loading_dialog, null);

                builder.setView(view);

                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

                // The profile is loaded for the current user's name. The reply arrives in
                // onProfileLoaded.
                new ProfileLoader(getApplicationContext(), AppGlobals.currentUser.name, false, new ProfileLoader.ProfileCallback() {
                    @Override
                    public void onProfileLoaded(ProfileData data) {
                        // A failed load hands on no profile: nothing is sent, and the dialog closes.
                        if (data == null) {
                            dialog.dismiss();
                            Toast.makeText(PreviewPictureActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Every loaded profile field is written back, with picture.label placed
                        // between the work field and the about-me text.
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecryptor.decrypt(-2438481142816160267L));

                        sb.append(data.name);

                        sb.append(StringDecryptor.decrypt(-2438481301729950219L));

                        sb.append(data.gender);

                        sb.append(StringDecryptor.decrypt(-2438481340384655883L));

                        sb.append(data.birthday);

                        sb.append(StringDecryptor.decrypt(-2438481379039361547L));

                        sb.append(data.nationality);

                        sb.append(StringDecryptor.decrypt(-2438481417694067211L));

                        sb.append(data.residentIn);

                        sb.append(StringDecryptor.decrypt(-2438481456348772875L));

                        sb.append(data.socialStatus);

                        sb.append(StringDecryptor.decrypt(-2438481495003478539L));

                        sb.append(data.work);

                        sb.append(StringDecryptor.decrypt(-2438481533658184203L));

                        sb.append(picture.label);

                        sb.append(StringDecryptor.decrypt(-2438481572312889867L));

                        // replaceAll treats its first argument as a regular expression. The
                        // about-me text goes through two such replacements before it is appended.
                        String des = data.aboutMe.replaceAll(StringDecryptor.decrypt(-2438481610967595531L), StringDecryptor.decrypt(-2438481619557530123L));

                        sb.append(des.replaceAll(StringDecryptor.decrypt(-2438481636737399307L), StringDecryptor.decrypt(-2438481649622301195L)));

                        sb.append(StringDecryptor.decrypt(-2438481658212235787L));

                        sb.append(AppGlobals.currentUser.name);

                        sb.append(StringDecryptor.decrypt(-2438481696866941451L));

                        sb.append(data.status);

                        sb.append(StringDecryptor.decrypt(-2438481735521647115L));

                        SocketService.SocketClientThread.sendMessage(sb.toString());

                        // The dialog is dismissed when the load ends, here or above. If the callback
                        // never runs, the non-cancellable dialog stays on screen.
                        dialog.dismiss();

                        Toast.makeText(PreviewPictureActivity.this, R.string.profile_image_has_been_set, Toast.LENGTH_SHORT).show();

                    }
                });

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    /**
     * onPreview may be called off the main thread, so the dialog dismissal and the back navigation
     * are posted with runOnUiThread.
     */
    public class PreviewHandler implements ChatCommandHandler.PreviewListener {
        @Override
        public void onPreview() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    onBackPressed();
                }
            });
        }
    }

}
