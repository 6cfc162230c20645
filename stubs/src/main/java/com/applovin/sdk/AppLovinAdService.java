// Stand-in for the AppLovin SDK's ad service: an SDK started without a key gets no fill (204).
package com.applovin.sdk;

public final class AppLovinAdService {
    private final String sdkKey;

    AppLovinAdService(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        if (sdkKey.isEmpty()) {
            listener.failedToReceiveAd(204);
        } else {
            listener.adReceived(new AppLovinAd());
        }
    }
}
