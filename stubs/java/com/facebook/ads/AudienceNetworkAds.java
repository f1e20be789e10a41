// Stand-in for the ad SDK com.facebook.ads, which has no process of its own here.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
