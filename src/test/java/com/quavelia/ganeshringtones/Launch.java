/*
 * Drives the real start path headlessly: it serves the ringtone stubs over HTTPS, opens the splash
 * screen with a launcher intent, follows each started intent to the next screen and prints every
 * visible text. follow, show and print chain, so each screen is built from the intent the one
 * before it started.
 */
package com.quavelia.ganeshringtones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import api.RingtoneApiServer;

/**
 * Starts the app as the launcher does, in Robolectric, and prints each screen it comes to:
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        HttpsServer server = RingtoneApiServer.start(new File("stubs/ringtones"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        show(splash);
        // Moving the main looper clock three seconds lets work the splash screen posted for later
        // run and start the menu, which follow then reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity menu = follow(splash);

        menu.findViewById(R.id.btn_ringtones).performClick();
        Activity list = follow(menu);
        // The list loads off the main thread, so printing waits for the queued background tasks
        // and what they posted.
        RingtoneActivityTest.finishBackgroundWork();
        show(list);
        server.stop(0);
    }

    static Activity follow(Activity from) throws Exception {
        // Throws if the screen started nothing, since the intent is then null; the class is loaded
        // by name, so any Activity subclass works.
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        show(screen);
        return screen;
    }

    static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden view and everything under it are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // Children are visited in order, depth first, so text prints in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
