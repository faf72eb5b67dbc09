/*
 * Click handler that opens the ringtone list screen from the main activity.
 */
package app.menu;

import android.content.Intent;
import android.view.View;

import com.quavelia.ganeshringtones.MainActivity;
import com.quavelia.ganeshringtones.RingtoneActivity;

public class OpenRingtoneListener implements View.OnClickListener {

    public final MainActivity activity;

    public OpenRingtoneListener(MainActivity mainActivity) {

        activity = mainActivity;

    }

    @Override
    public void onClick(View view)
    {
        // Launching through the activity rather than the application context means this intent
        // needs no new-task flag.
        activity.startActivity(
                new Intent(activity.getApplicationContext(), RingtoneActivity.class));
    }
}
