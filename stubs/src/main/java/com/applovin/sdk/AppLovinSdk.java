// Stand-in for the AppLovin SDK: an instance started with an SDK key.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private final AppLovinAdService adService;

    private AppLovinSdk(String sdkKey) {
        adService = new AppLovinAdService(sdkKey);
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk(sdkKey);
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
