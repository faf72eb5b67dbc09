/*
 * Click handler that shares a plain-text message, naming the app and linking to its store page,
 * through the system chooser.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

import com.quavelia.ganeshringtones.MainActivity;
import com.quavelia.ganeshringtones.R;

public class ShareAppListener implements View.OnClickListener {

    public final MainActivity activity;

    public ShareAppListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {

        // Any exception thrown while building or launching the share is caught and dropped, so a
        // failed share leaves the screen unchanged.
        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    activity.getResources().getString(R.string.app_name));
            // The body is the app name followed by the store link for this package, padded with
            // blank lines.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\n " +
                    activity.getResources().getString(R.string.app_name) + "  \n\n" +
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + " \n\n");
            // The chooser asks the user to pick a target each time.
            activity.startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }
}
