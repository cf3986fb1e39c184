/*
 * Offers an update button that opens a view intent built from the app's own package name, and a
 * back button that closes the screen. If no installed app can handle the intent, an error toast is
 * shown instead and the screen stays open.
 */
package com.BrivaNor.chat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.strings.StringDecryptor;

public class UpdateActivity extends AppCompatActivity {

    public static final int defaultCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update);

        Button update = findViewById(R.id.update);
        ImageView back = findViewById(R.id.back);

        getIntent().getExtras();


        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String appPackageName = getPackageName();
                // The URI is a fixed prefix followed by getPackageName(), so it always names this
                // app's own package.
                Intent intent = new Intent(StringDecryptor.decrypt(-2438522142573967883L),
                        Uri.parse(StringDecryptor.decrypt(-2438522258538084875L) + appPackageName));
                // startActivity throws ActivityNotFoundException when no installed app handles
                // this intent.
                // The user is then shown an error, and the screen stays open.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(UpdateActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the back dispatcher so any registered back callbacks run before the
                // screen closes.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

    }


}
