// Stand-in for an ad mediation SDK, which is not rebuilt here: it shows no ad and sends nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    /**
     * Ignores every argument, where the real SDK starts up with appKey.
     */
    public static void init(Activity activity, String appKey, Object listener) {
    }

    public static void setMetaData(String key, String value) {
    }
}
