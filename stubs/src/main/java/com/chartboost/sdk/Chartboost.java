// Stand-in for the Chartboost SDK: once started with an app id and signature, it caches an
// interstitial for any location asked for; showing it displays it, prints a line, and the player
// closes it.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static boolean started = false;
    private static ChartboostDelegate delegate = new ChartboostDelegate();
    private static final Set<String> cached = new HashSet<>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = !appId.isEmpty() && !appSignature.isEmpty();
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    /**
     * Always false in this stub, unlike Chartboost, where true tells the activity that the SDK
     * handled the back press by closing a shown ad.
     */
    public static boolean onBackPressed() {
        return false;
    }

    public static void setAutoCacheAds(boolean autoCache) {
    }

    public static void cacheInterstitial(String location) {
        if (started) {
            cached.add(location);
            delegate.didCacheInterstitial(location);
        } else {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    public static void showInterstitial(String location) {
        if (cached.remove(location)) {
            delegate.didDisplayInterstitial(location);
            System.out.println("Chartboost interstitial shown (" + location + ")");
            delegate.didCloseInterstitial(location);
        } else {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }
}
