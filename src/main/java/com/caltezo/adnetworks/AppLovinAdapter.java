/*
 * Connects the AppLovin SDK to the AdNetwork base so it can serve interstitial ads. The adapter is
 * its own load and click listener. initialize gets an SDK instance for the sdk_key, load asks the
 * SDK's ad service for the next interstitial, and adReceived keeps that ad. show wraps the kept ad
 * in a dialog on the current activity and forwards display, playback and click events.
 * failedToReceiveAd maps AppLovin's numeric error codes to an error type and a readable name. load
 * relies on initialize having set sdk first.
 */
package com.caltezo.adnetworks;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.caltezo.AdsManager;

import org.json.JSONObject;

public final class AppLovinAdapter extends AdNetwork implements AppLovinAdClickListener, AppLovinAdLoadListener {
    /**
     * Null until initialize runs with an activity available; load and show use it directly.
     */
    private AppLovinSdk sdk;
    private String sdkVersion = "8.1.0";
    /**
     * The most recent ad from adReceived, which show renders.
     */
    private AppLovinAd ad = null;

    @Override
    public final void initialize() {
        if (!this.initialized && AdsManager.getActivity() != null) {
            AppLovinSdkSettings sdkSettings = new AppLovinSdkSettings();
            sdkSettings.setVerboseLogging(false);
            // A missing sdk_key is passed as an empty string.
            this.sdk = AppLovinSdk.getInstance(this.config.optString("sdk_key", ""), sdkSettings, AdsManager.getActivity());
            this.initialized = true;
        }
    }

    public AppLovinAdapter(JSONObject config, AdListener inListener) {
        super(config, inListener);
        this.key = AdNetworks.NetworkType.APPLOVIN.key;
    }

    @Override
    public final void adClicked(AppLovinAd applovinAd) {
        notifyClicked();
    }

    @Override
    public final void adReceived(AppLovinAd receivedAd) {
        // Stored before notifyLoaded, so a show triggered by the loaded notification has an ad to
        // render.
        this.ad = receivedAd;
        notifyLoaded();
    }

    @Override
    public final void load() {
        super.load();
        // Passing this routes the result to adReceived on success or to failedToReceiveAd on
        // failure.
        this.sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
    }

    @Override
    public final void show() {
        super.show();
        // Without an activity nothing is displayed and no open or close event follows, although
        // super.show() has already run.
        if (AdsManager.getActivity() != null) {
            // A new dialog is made on every show, so listeners are attached fresh each time.
            AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(this.sdk, AdsManager.getActivity());
            dialog.setAdClickListener(this);
            dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public final void adDisplayed(AppLovinAd applovinAd) {
                    notifyOpened();
                }

                @Override
                public final void adHidden(AppLovinAd applovinAd) {
                    notifyClosed();
                }
            });
            dialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public final void videoPlaybackBegan(AppLovinAd applovinAd) {
                    // notifyOpened fires here and in adDisplayed, so a video ad can produce two
                    // opened notifications.
                    notifyOpened();
                }

                @Override
                public final void videoPlaybackEnded(AppLovinAd applovinAd, double percentViewed, boolean fullyWatched) {
                }
            });
            // The dialog renders the ad stored by adReceived, not a newly loaded one.
            dialog.showAndRender(this.ad);
        }
    }

    @Override
    public final boolean isConfigured() {
        // Requires the SDK class on the classpath and a non-empty sdk_key.
        return isClassAvailable("com.applovin.sdk.AppLovinAd") && !this.config.optString("sdk_key", "").equals("");
    }

    @Override
    public final void failedToReceiveAd(int error_code) {
        // Map the AppLovin error code to an error type and a readable name
        AdErrorType type;
        // Only -103 and -102 count as network errors and only 204 as no ads; every other code,
        // including the named ones below, becomes UNDEFINED_1.
        switch (error_code) {
            case -103:
            case -102:
                type = AdErrorType.NETWORK_ERROR_3;
                break;
            case 204:
                type = AdErrorType.NO_ADS_9;
                break;
            default:
                type = AdErrorType.UNDEFINED_1;
                break;
        }
        // A code not listed below keeps "--". For example, -102 gives NETWORK_ERROR_3 with the
        // message "applovin: FETCH_AD_TIMEOUT", and 204 gives NO_ADS_9 with "applovin: NO_FILL".
        String msgStr = "--";
        switch (error_code) {
            case -900:
                msgStr = "INVALID_URL";
                break;
            case -700:
                msgStr = "UNABLE_TO_PREPARE_NATIVE_AD";
                break;
            case -600:
                msgStr = "INCENTIVIZED_USER_CLOSED_VIDEO";
                break;
            case -500:
                msgStr = "INCENTIVIZED_SERVER_TIMEOUT";
                break;
            case -400:
                msgStr = "INCENTIVIZED_UNKNOWN_SERVER_ERROR";
                break;
            case -300:
                msgStr = "INCENTIVIZED_NO_AD_PRELOADED";
                break;
            case -202:
                msgStr = "UNABLE_TO_PRECACHE_VIDEO_RESOURCES";
                break;
            case -201:
                msgStr = "UNABLE_TO_PRECACHE_IMAGE_RESOURCES";
                break;
            case -200:
                msgStr = "UNABLE_TO_PRECACHE_RESOURCES";
                break;
            case -103:
                msgStr = "NO_NETWORK";
                break;
            case -102:
                msgStr = "FETCH_AD_TIMEOUT";
                break;
            case -6:
                msgStr = "UNABLE_TO_RENDER_AD";
                break;
            case -1:
                msgStr = "UNSPECIFIED_ERROR";
                break;
            case 204:
                msgStr = "NO_FILL";
                break;
        }
        notifyError(type, this.key + ": " + msgStr);
    }
}
