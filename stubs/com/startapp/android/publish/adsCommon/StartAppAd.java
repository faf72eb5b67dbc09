// Stand-in for an ad network's SDK, which is not rebuilt here: it shows no ad and sends nothing.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    public static void disableSplash() {
    }
}
