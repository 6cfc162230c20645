/*
 * Connects Chartboost's static SDK to the AdNetwork base so it can serve interstitials at the
 * "Default" location. initialize starts the SDK, installs one delegate that maps cache, click,
 * close, display and failure callbacks to notify calls, runs the activity lifecycle calls on the
 * current activity and turns off auto caching. After that, load caches an interstitial and show
 * displays it. All SDK calls are static, so the delegate is set on Chartboost itself rather than
 * kept in this object.
 */
package com.caltezo.adnetworks;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.caltezo.AdsManager;

import org.json.JSONObject;

public final class ChartboostAdapter extends AdNetwork {
    @Override
    public final void initialize() {
        if (!this.initialized && AdsManager.getActivity() != null) {
            // optString without a fallback still returns an empty string when app_signature is
            // absent, the same as app_id.
            Chartboost.startWithAppId(AdsManager.getActivity(), this.config.optString("app_id", ""), this.config.optString("app_signature"));
            Chartboost.setDelegate(new ChartboostDelegate() {
                @Override
                public final void didCacheInterstitial(String location) {
                    // The delegate's default handling runs before the loaded notification.
                    super.didCacheInterstitial(location);
                    notifyLoaded();
                }

                @Override
                public final void didClickInterstitial(String location) {
                    notifyClicked();
                }

                @Override
                public final void didCloseInterstitial(String location) {
                    notifyClosed();
                }

                @Override
                public final void didDisplayInterstitial(String location) {
                    notifyOpened();
                }

                @Override
                public final void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                    super.didFailToLoadInterstitial(location, error);
                    // An interstitial is still on screen: dismiss it
                    if (error == CBError.CBImpressionError.IMPRESSION_ALREADY_VISIBLE) {
                        Chartboost.onBackPressed();
                    }
                    // ERROR_CREATING_VIEW ends here with no notification. Every other error
                    // reaches notifyError, including IMPRESSION_ALREADY_VISIBLE after the
                    // dismissal above.
                    if (error != CBError.CBImpressionError.ERROR_CREATING_VIEW) {
                        AdErrorType type;
                        // Only NETWORK_FAILURE and NO_AD_FOUND get specific types; everything else
                        // is UNDEFINED_1.
                        switch (error) {
                            case NETWORK_FAILURE:
                                type = AdErrorType.NETWORK_ERROR_3;
                                break;
                            case NO_AD_FOUND:
                                type = AdErrorType.NO_ADS_9;
                                break;
                            default:
                                type = AdErrorType.UNDEFINED_1;
                                break;
                        }
                        // For example, NO_AD_FOUND is reported as NO_ADS_9 with the message
                        // "chartboost: NO_AD_FOUND".
                        notifyError(type, key + ": " + error.name());
                    }
                }
            });
            // These calls run once, in create, start, resume order, on whichever activity is
            // current when initialize runs.
            Chartboost.onCreate(AdsManager.getActivity());
            Chartboost.onStart(AdsManager.getActivity());
            Chartboost.onResume(AdsManager.getActivity());
            // With auto caching off, interstitials are fetched only when load calls
            // cacheInterstitial.
            Chartboost.setAutoCacheAds(false);
            this.initialized = true;
        }
    }

    public ChartboostAdapter(JSONObject config, AdListener inListener) {
        super(config, inListener);
        this.key = AdNetworks.NetworkType.CHARTBOOST.key;
    }

    @Override
    public final void load() {
        super.load();
        // The outcome arrives through the delegate, as didCacheInterstitial or
        // didFailToLoadInterstitial.
        Chartboost.cacheInterstitial("Default");
    }

    @Override
    public final void show() {
        super.show();
        // Uses the same "Default" location as load, so it shows the interstitial load cached.
        Chartboost.showInterstitial("Default");
    }

    @Override
    public final boolean isConfigured() {
        // Needs the SDK class on the classpath plus a non-empty app_id and app_signature.
        return isClassAvailable("com.chartboost.sdk.Chartboost") && !this.config.optString("app_id", "").equals("") && !this.config.optString("app_signature", "").equals("");
    }
}
