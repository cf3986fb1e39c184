package com.BrivaNor.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.ProfilePasswordClickListener;

/**
 * Change-password screen, opened from EditProfileActivity. The save button sends the change
 * through ProfilePasswordClickListener, which then calls finishListener; the server's answer comes
 * back to ChatActivity (PasswordResultToast).
 */
public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Points at the most recently created instance, so RestartAppReceiver and ServiceBroadcast can
     * finish it; it is set in onCreate and never cleared here.
     */
    public static ChangePasswordActivity instance;

    public EditText currentPassword;
    public EditText usernameField;
    public EditText newPassword;
    public EditText confirmPassword;
    public FinishListener finishListener;

    /** Runs right after the change has been sent. */
    public interface FinishListener {
        void onFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);
        instance = this;

        ImageView back = findViewById(R.id.back);
        usernameField = findViewById(R.id.username);
        currentPassword = findViewById(R.id.current_password);
        newPassword = findViewById(R.id.new_password);
        confirmPassword = findViewById(R.id.confirm_password);
        Button save = findViewById(R.id.save);

        // Once sent, the screen closes without waiting for the answer.
        finishListener = new FinishListener() {
            @Override
            public void onFinish() {
                getOnBackPressedDispatcher().onBackPressed();
            }
        };
        save.setOnClickListener(new ProfilePasswordClickListener(this));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }
}
