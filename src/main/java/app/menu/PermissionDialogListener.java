/*
 * Turns a dialog button press into a permission request; the outcome arrives later in a separate
 * callback, not as a result of this call.
 */
package app.menu;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.quavelia.ganeshringtones.RingtoneActivity;

/**
 * The rationale dialog's OK: asks for the three permissions with request code 101, which
 * RingtoneActivity.onRequestPermissionsResult answers.
 */
public class PermissionDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The cast needs RingtoneActivity.appContext to hold an Activity when the button is
        // pressed; the dialog and the button index are not read.
        ActivityCompat.requestPermissions((Activity) RingtoneActivity.appContext, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_SETTINGS}, 101);
    }
}
