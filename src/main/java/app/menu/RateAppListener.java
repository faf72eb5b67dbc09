/*
 * Click handler that opens this app's store listing through a web link.
 */
package app.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavelia.ganeshringtones.MainActivity;

public class RateAppListener implements View.OnClickListener {

    public final MainActivity activity;

    public RateAppListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // The link is built from the running app's package name, so a package a.b gives
        // ...details?id=a.b; ACTION_VIEW lets the system choose the app that opens it.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(
                "http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
