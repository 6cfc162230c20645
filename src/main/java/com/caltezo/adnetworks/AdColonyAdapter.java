/*
 * Connects the AdColony SDK to the shared AdNetwork base so it can serve interstitial ads.
 * initialize configures the SDK once an activity exists and builds a single listener that turns
 * AdColony callbacks into the base class's notify calls. load requests an interstitial for the
 * configured zone through that listener, and the filled ad it returns is kept for show. initialize
 * must run before load, because load passes the listener to the request.
 */
package com.caltezo.adnetworks;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.caltezo.AdsManager;

import org.json.JSONObject;

public final class AdColonyAdapter extends AdNetwork {
    /**
     * Set only by onRequestFilled; show does nothing while this is null.
     */
    AdColonyInterstitial interstitialAd = null;
    private String sdkVersion = "3.3.5";
    private AdColonyInterstitialListener listener = null;

    @Override
    public final void initialize() {
        // Configuration waits for an activity; without one, initialized stays false so a later
        // call can retry. A missing app_id or zone_id is passed as an empty string.
        if (!this.initialized && AdsManager.getActivity() != null) {
            AdColony.configure(AdsManager.getActivity(), config.optString("app_id", ""), config.optString("zone_id", ""));
            this.initialized = true;
        }
        // The listener is built outside the configure guard, so it is created on the first call
        // and reused by every later load.
        if (this.listener == null) {
            this.listener = new AdColonyInterstitialListener() {
                @Override
                public final void onClicked(AdColonyInterstitial interstitial) {
                    notifyClicked();
                }

                @Override
                public final void onClosed(AdColonyInterstitial interstitial) {
                    notifyClosed();
                }

                @Override
                public final void onExpiring(AdColonyInterstitial interstitial) {
                    notifyError(AdErrorType.UNDEFINED_1, "Expiring ad");
                }

                @Override
                public final void onIAPEvent(AdColonyInterstitial interstitial, String product_id, int engagement_type) {
                }

                @Override
                public final void onLeftApplication(AdColonyInterstitial interstitial) {
                }

                @Override
                public final void onOpened(AdColonyInterstitial interstitial) {
                    notifyOpened();
                }

                @Override
                public final void onRequestFilled(AdColonyInterstitial interstitial) {
                    // The ad is stored before notifyLoaded, so a show started from the loaded
                    // notification finds it.
                    interstitialAd = interstitial;
                    notifyLoaded();
                }

                @Override
                public final void onRequestNotFilled(AdColonyZone zone) {
                    // A zone with no fill is reported as NO_ADS_9, with its zone id in the
                    // message.
                    notifyError(AdErrorType.NO_ADS_9, "zone: " + zone.getZoneID());
                }
            };
        }
    }

    public AdColonyAdapter(JSONObject config, AdListener inListener) {
        super(config, inListener);
        this.key = AdNetworks.NetworkType.ADCOLONY.key;
    }

    @Override
    public final void load() {
        super.load();
        AdColony.requestInterstitial(this.config.optString("zone_id", ""), this.listener);
    }

    @Override
    public final void show() {
        super.show();
        if (this.interstitialAd != null) {
            this.interstitialAd.show();
        }
    }

    @Override
    public final boolean isConfigured() {
        // Only zone_id must be non-empty; app_id is not checked.
        return isClassAvailable("com.adcolony.sdk.AdColony") && !this.config.optString("zone_id", "").equals("");
    }
}
