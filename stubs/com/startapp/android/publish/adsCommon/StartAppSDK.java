// Stand-in for an ad network's SDK, which is not rebuilt here: it shows no ad and sends nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Ignores appId and returnAds, where the real call starts the SDK.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
