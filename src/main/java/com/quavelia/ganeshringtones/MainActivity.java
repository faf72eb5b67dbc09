/*
 * Shows the start menu and gives each button a listener holding this activity: one opens the
 * ringtone list, one the privacy page, one the store page and one a share chooser. Back shows a
 * rating dialog rather than leaving at once.
 */
package com.quavelia.ganeshringtones;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.menu.DismissDialogListener;
import app.menu.OpenPrivacyListener;
import app.menu.OpenRingtoneListener;
import app.menu.RateAppListener;
import app.menu.RateDialogListener;
import app.menu.ShareAppListener;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, which would otherwise return null
        // and throw on setOnClickListener.
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_ringtones).setOnClickListener(new OpenRingtoneListener(this));
        findViewById(R.id.btn_privacy).setOnClickListener(new OpenPrivacyListener(this));
        findViewById(R.id.btn_rate).setOnClickListener(new RateAppListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new ShareAppListener(this));
    }

    /**
     * Asks for a rating instead of leaving at once. Rate cancels the dialog and back cancels it
     * too, and a cancelled dialog leaves the app; Later only dismisses it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Enjoying the tones? Please rate the app.")
                .setPositiveButton("Rate", new RateDialogListener(this))
                .setNegativeButton("Later", new DismissDialogListener(this))
                .create();
        // Cancel listeners run on a cancel but not on a plain dismiss, which is why only the
        // cancelling paths reach finish.
        dialog.setOnCancelListener(cancelled -> finish());
        dialog.show();
    }
}
