/*
 * Opens a screen with a toolbar and a web view that loads the policy page. open takes the title
 * and the locale-matched address from the builder and passes them as intent extras. onCreate reads
 * those extras back by the same keys.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.ConfigurationCompat;

import photography.sweet.selfie.camera.R;

/**
 * Shows the privacy policy page in a web view.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    public static void open(Activity activity, PrivacyPolicyBuilder builder) {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        // These extra keys must match the ones onCreate reads.
        intent.putExtra("title", builder.getTitle());
        // The policy in the language the app shows, which may differ from the system's.
        intent.putExtra("url", builder.getUrl(ConfigurationCompat.getLocales(activity.getResources().getConfiguration()).get(0)));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.privacy_toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        // The toolbar's navigation button closes the screen.
        toolbar.setNavigationOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.privacy_web_view);
        // The page is whatever address the starting intent carried; the web view loads it
        // unchanged.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
