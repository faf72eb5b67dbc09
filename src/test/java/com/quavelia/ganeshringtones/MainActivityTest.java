/*
 * Checks the start menu and the privacy screen under Robolectric: the intent each menu button
 * starts, the rating dialog shown on back, and the privacy page loading from the remote address
 * when online or from the bundled asset when offline.
 */
package com.quavelia.ganeshringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets a freshly created menu.
     */
    private final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * The store path that both the rate button and the share text use, ending in the app's own
     * package id.
     */
    private final String store = "play.google.com/store/apps/details?id=" + menu.getPackageName();

    private Intent press(int button) {
        menu.findViewById(button).performClick();
        // Each call takes the next started intent off the queue, so successive presses see their
        // own intents.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void eachButtonStartsWhatItNames() {
        assertEquals(RingtoneActivity.class.getName(), press(R.id.btn_ringtones).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), press(R.id.btn_privacy).getComponent().getClassName());

        Intent rate = press(R.id.btn_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The menu button opens the store over http, while the rating dialog's Rate uses a market
        // URI, as the next test shows.
        assertEquals("http://" + store, rate.getDataString());

        Intent chooser = press(R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share text must name the app and carry the https store link; the message argument
        // prints the text when this fails.
        assertTrue(text, text.contains(menu.getString(R.string.app_name)) && text.contains("https://" + store));
    }

    private AlertDialog backDialog() {
        menu.onBackPressed();
        // getLatestDialog returns the most recent dialog shown in the test, here the one
        // onBackPressed just built.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backAsksForARatingAndRateLeavesTheApp() {
        backDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, including the cancel and the store
        // launch.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + menu.getPackageName(),
                shadowOf(menu).getNextStartedActivity().getDataString());
        // Rate cancels the dialog, and the cancel listener's finish is what leaves the app.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void laterKeepsTheMenu() {
        AlertDialog dialog = backDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Later only dismisses, so the dialog closes and the menu stays running.
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void privacyLoadsTheRemotePageOnline() {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView page = privacy.findViewById(R.id.webView1);
        // With the default connected network the remote page is chosen, and a loading dialog stays
        // up until the page finishes.
        assertEquals("https://policy-site.example/p/privacy-policy.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // onPageFinished is called directly because no page really loads here; it must hide the
        // loading dialog.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        privacy.findViewById(R.id.ivbtn_back).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void privacyLoadsTheAssetOffline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView page = privacy.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
        // read returns -1 on an empty stream, so a positive first byte confirms the asset ships
        // with the app and is not empty.
        assertTrue(privacy.getAssets().open("Privacypolicy.html").read() > 0);
    }
}
