// Stand-in for the ad SDK com.facebook.ads. No ad network is called, and there is no process of its own.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
