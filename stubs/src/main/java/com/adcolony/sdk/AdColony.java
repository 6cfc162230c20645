// Stand-in for the AdColony SDK: an interstitial is served for each zone that was configured.
package com.adcolony.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class AdColony {
    private static final Set<String> zones = new HashSet<>();

    // Without an app id nothing is configured.
    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        if (appId.isEmpty()) {
            return false;
        }
        for (String zoneId : zoneIds) {
            zones.add(zoneId);
        }
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        if (zones.contains(zoneId)) {
            listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            return true;
        }
        listener.onRequestNotFilled(new AdColonyZone(zoneId));
        return false;
    }
}
