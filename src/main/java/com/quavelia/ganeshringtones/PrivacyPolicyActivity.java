/*
 * Shows the privacy policy in a WebView, loading a remote page when the device reports an active
 * or connecting network and a bundled asset page otherwise. A progress dialog is shown before
 * either load and handed to PrivacyWebViewClient together with this activity. The back button is
 * wired to PrivacyBackListener.
 */
package com.quavelia.ganeshringtones;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import app.menu.PrivacyBackListener;
import app.menu.PrivacyWebViewClient;

public class PrivacyPolicyActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");

        WebView webView = findViewById(R.id.webView1);

        View backButton = findViewById(R.id.ivbtn_back);

        backButton.setOnClickListener(new PrivacyBackListener(this));

        webView.getSettings().setJavaScriptEnabled(true);
        // The same dialog instance that is shown below is passed to the client, so the client
        // holds the only other reference to it after onCreate returns.
        webView.setWebViewClient(new PrivacyWebViewClient(this,progress));

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and the null check treats
        // that case as offline instead of throwing.
        boolean isInternetPresent = networkInfo != null && networkInfo.isConnectedOrConnecting();

        if (isInternetPresent)
        {
            progress.show();
            try
            {
                webView.loadUrl("https://policy-site.example/p/privacy-policy.html");
            } catch (Exception e) {
                // The dialog is dismissed here only when loadUrl itself throws; a normal load
                // leaves it showing for the client to handle.
                progress.dismiss();
            }
        } else {
            progress.show();
            try
            {
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception e) {
                progress.dismiss();
            }
             // The toast appears right after the offline asset load starts, so the user sees the
             // bundled copy together with the prompt.
             Toast.makeText(getApplicationContext(),"Please connect to internet! ",Toast.LENGTH_SHORT).show();
        }
    }
}
