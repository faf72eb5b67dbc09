/*
 * Back control for the privacy policy screen that acts like the system back key by calling the
 * activity's onBackPressed.
 */
package app.menu;

import android.view.View;

import com.quavelia.ganeshringtones.PrivacyPolicyActivity;

public class PrivacyBackListener implements View.OnClickListener{
    public final PrivacyPolicyActivity activity;

    public PrivacyBackListener(PrivacyPolicyActivity privacyPolicyActivity) {
        activity = privacyPolicyActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
