package com.BrivaNor.chat;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.AboutClickListener;
import app.chat.AboutStatusListener;
import app.chat.AboutVersionListener;
import app.chat.RateAppClickListener;
import app.chat.TermsOfUseClickListener;
import app.chat.api.ServerConfigFetcher;

/**
 * About screen, opened from the main menu (OpenAboutClickListener). serverInfoView shows what
 * ServerConfigFetcher reports, once through AboutStatusListener and once through
 * AboutVersionListener; both write the same view, so the later result stays.
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * Points at the most recently created instance, so RestartAppReceiver and ServiceBroadcast can
     * finish it; it is set in onCreate and never cleared here.
     */
    public static AboutActivity instance;

    public TextView serverInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        instance = this;

        ImageView back = findViewById(R.id.back);
        serverInfoView = findViewById(R.id.server_info);
        Button termsOfUse = findViewById(R.id.terms_of_use);
        Button rateApp = findViewById(R.id.rate_app);

        back.setOnClickListener(new AboutClickListener(this));
        new ServerConfigFetcher(this, new AboutStatusListener(this));
        rateApp.setOnClickListener(new RateAppClickListener(this));
        termsOfUse.setOnClickListener(new TermsOfUseClickListener(this));
        new ServerConfigFetcher(this, new AboutVersionListener(this));
    }
}
