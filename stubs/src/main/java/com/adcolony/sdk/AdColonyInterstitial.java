// Stand-in for the AdColony SDK's interstitial: showing it opens it, prints a line, and the player closes it.
package com.adcolony.sdk;

public final class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean show() {
        listener.onOpened(this);
        System.out.println("AdColony interstitial shown (zone " + zoneId + ")");
        listener.onClosed(this);
        return true;
    }
}
