package com.BrivaNor.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.ChangePasswordClickListener;

/**
 * Password change of the room account the user is logged in with. Users of level 6 must also give
 * the code. The save button sends the change through ChangePasswordClickListener, which closes the
 * screen once sent; the server's answer comes back to ChatActivity (PasswordResultToast).
 */
public class ChangePassActivity extends AppCompatActivity {

    /**
     * Points at the most recently created instance, so RestartAppReceiver and ServiceBroadcast can
     * finish it; it is set in onCreate and never cleared here.
     */
    public static ChangePassActivity instance;

    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public EditText codeInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_pass);
        instance = this;

        ImageView back = findViewById(R.id.back);
        oldPasswordInput = findViewById(R.id.old_password);
        newPasswordInput = findViewById(R.id.new_password);
        confirmPasswordInput = findViewById(R.id.confirm_password);
        codeInput = findViewById(R.id.code);
        Button save = findViewById(R.id.save);

        save.setOnClickListener(new ChangePasswordClickListener(this));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }
}
