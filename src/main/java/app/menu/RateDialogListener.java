/*
 * Dialog button handler that opens this app's store listing and then closes the dialog.
 */
package app.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quavelia.ganeshringtones.MainActivity;

public class RateDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public RateDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Uses the market: scheme; if no installed app handles it, startActivity throws and the
        // cancel below is never reached.
        activity.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("market://details?id=" + activity.getPackageName())));
        dialog.cancel();
    }
}
