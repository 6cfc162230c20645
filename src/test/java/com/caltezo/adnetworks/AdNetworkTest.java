/*
 * Checks that adapters turn SDK load failures into one warning each under the "AdNetwork" log tag,
 * read back through ShadowLog, and one onAdFailed each. It also checks that load() finishes
 * initializing a network whose first initialize ran before any activity was set.
 */
package com.caltezo.adnetworks;

import static org.junit.Assert.assertEquals;

import com.caltezo.AdsManager;
import com.caltezo.ads.AdsTestBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdNetworkTest extends AdsTestBase {
    private final List<String> events = new ArrayList<>();
    private final AdNetwork.AdListener listener = new AdNetwork.AdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailed() { events.add("failed"); }
        public void onAdClosed() { events.add("closed"); }
    };

    private List<String> errorLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdNetwork")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void loadFailuresMapToErrorTypesAndReachTheListener() throws Exception {
        AppLovinAdapter appLovin = new AppLovinAdapter(new JSONObject().put("sdk_key", "key"), listener);
        // Three AppLovin codes: -103 should log NETWORK_ERROR_3 with NO_NETWORK, 204 should log
        // NO_ADS_9 with NO_FILL, and the unknown 42 should log UNDEFINED_1 with "--".
        appLovin.failedToReceiveAd(-103);
        appLovin.failedToReceiveAd(204);
        appLovin.failedToReceiveAd(42);
        // Started without a signature, Chartboost fails the load through its delegate.
        AdsManager.initialize(activity);
        ChartboostAdapter chartboost = new ChartboostAdapter(new JSONObject().put("app_id", "app"), listener);
        chartboost.load();

        assertEquals(List.of("NETWORK_ERROR_3: applovin: NO_NETWORK", "NO_ADS_9: applovin: NO_FILL",
                "UNDEFINED_1: applovin: --", "NO_ADS_9: chartboost: NO_AD_FOUND"), errorLog());
        // Each notifyError reaches the listener once, and no loaded event comes.
        assertEquals(List.of("failed", "failed", "failed", "failed"), events);
    }

    @Test
    public void loadInitializesANetworkThatHadNoActivityYet() throws Exception {
        AdColonyAdapter adColony = new AdColonyAdapter(
                new JSONObject().put("app_id", "app").put("zone_id", "zone-late"), listener);
        // Runs before AdsManager has an activity, so initialized stays false and the load below
        // calls initialize again.
        adColony.initialize();
        AdsManager.initialize(activity);
        adColony.load();
        assertEquals(List.of("loaded"), events);
    }
}
