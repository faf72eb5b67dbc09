// Stand-in for an ad network's SDK, which is not rebuilt here: it shows no ad and sends nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
