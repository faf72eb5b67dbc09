/*
 * Click handler that opens the privacy policy screen on top of the main activity.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

import com.quavelia.ganeshringtones.MainActivity;
import com.quavelia.ganeshringtones.PrivacyPolicyActivity;

public class OpenPrivacyListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenPrivacyListener(MainActivity mainActivity) {
        activity = mainActivity;

    }

    @Override
    public void onClick(View view)
    {
        // The application context only names the target class; starting through the activity keeps
        // the new screen in the activity's own task.
        activity.startActivity(new Intent(activity.getApplicationContext(),
                PrivacyPolicyActivity.class));
    }
}
