/*
 * Initialises the StartApp, Audience Network and ironSource SDKs, then after three seconds runs
 * SplashNavigator on the main thread. Pressing back removes the pending runnable before finishing,
 * so navigation no longer fires after the user leaves.
 */
package com.quavelia.ganeshringtones;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.ironsource.mediationsdk.IronSource;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import app.menu.SplashNavigator;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created during activity construction on the main thread, so posted runnables run on the main
     * looper.
     */
    public Handler handler = new Handler();
    public Runnable launchRunnable = new SplashNavigator(this);

    public void scheduleLaunch() {
        // The 3000 ms delay is the splash display time; the same runnable instance is needed later
        // to cancel it.
        handler.postDelayed(launchRunnable, 3000L);
    }

    @Override
    public void onBackPressed() {
        try {
            // Removing the exact instance that was posted cancels the scheduled navigation if it
            // has not yet run.
            handler.removeCallbacks(launchRunnable);
        } catch (Exception e) {
        }

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        // Disables StartApp's own splash ad right after init.
        StartAppAd.disableSplash();

        AudienceNetworkAds.initialize(this);

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", null);

        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");


        scheduleLaunch();
    }
}
