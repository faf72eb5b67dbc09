/*
 * Runnable that moves from the splash screen to the main screen and closes the splash.
 */
package app.menu;

import android.content.Intent;

import com.quavelia.ganeshringtones.MainActivity;
import com.quavelia.ganeshringtones.SplashActivity;

public class SplashNavigator implements Runnable {
    public final SplashActivity activity;

    public SplashNavigator(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
        // Finishing the splash removes it from the back stack, so back from the main screen does
        // not return to it.
        activity.finish();
    }
}
