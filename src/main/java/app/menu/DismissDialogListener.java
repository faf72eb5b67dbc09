/*
 * Dialog button handler whose click only dismisses the dialog it fired on; the activity passed to
 * the constructor is not stored.
 */
package app.menu;

import android.content.DialogInterface;

import com.quavelia.ganeshringtones.MainActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    public DismissDialogListener(MainActivity mainActivity) {

    }
}
