package com.caltezo.example;

import android.app.Activity;
import android.os.Bundle;

import com.caltezo.AdsManager;

/** A game's part: caches an interstitial at once, shows it when ready and caches the next after each close. */
public class ExampleActivity extends Activity implements AdsManager.AdsStatusListener {
    int shown = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsManager.initialize(this);
        AdsManager.setAdListener(this);
        AdsManager.cacheInterstitial();
    }

    @Override
    public void onAdReady() {
        System.out.println("ad ID " + AdsManager.getGAID() + ": ready");
        AdsManager.showInterstitial();
    }

    @Override
    public void onAdClosed() {
        shown++;
        System.out.println("closed");
        AdsManager.cacheInterstitial();
    }

    @Override
    public void onAdError() {
        System.out.println("error");
    }
}
