/*
 * Keeps the application context in a static volatile field, readable from any thread; it stays
 * null until onCreate runs.
 */
package com.quavelia.ganeshringtones.helper;

import android.app.Application;
import android.content.Context;

public class ApplicationLoader extends Application {

    public static volatile Context appContext = null;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

    }
}
