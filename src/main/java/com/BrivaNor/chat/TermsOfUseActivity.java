/*
 * Shows the terms of use by loading a fixed URL, returned by StringDecryptor.decrypt, into the
 * screen's WebView.
 */
package com.BrivaNor.chat;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.strings.StringDecryptor;

public class TermsOfUseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_of_use);

        WebView webView = findViewById(R.id.web_view);
        String url = StringDecryptor.decrypt(-2438521494033906187L);
        webView.loadUrl(url);

    }

}
