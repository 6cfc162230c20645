package com.caltezo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.caltezo.ads.AdManager;
import com.caltezo.ads.GaidFetcher;
import com.caltezo.ads.NetworkConfig;
import com.caltezo.ads.NetworkConfigTask;
import com.caltezo.ads.TaskExecutor;

import java.lang.ref.WeakReference;

/**
 * Static facade over the AdManager singleton. Every entry point except initialize and getGAID
 * swallows any Throwable, so callers never see an exception.
 */
public class AdsManager {
    /**
     * Caches an interstitial and shows it.
     */
    public static void cacheAndShowInterstitial() {
        // Until initialize has set the lock, each entry point prints a hint and returns its
        // fallback value.
        if (AdManager.getInstance().isLockFree()) {
            System.out.println("Call method 'initialize' before 'cacheAndShowInterstitial'");
            return;
        }
        try {
            AdManager.getInstance().requestInterstitial(true);
        } catch (Throwable throwable) {
            // never mind if something went wrong
        }
    }

    /**
     * Caches an interstitial.
     */
    public static void cacheInterstitial() {
        if (AdManager.getInstance().isLockFree()) {
            System.out.println("Call method 'initialize' before 'cacheInterstitial'");
            return;
        }
        try {
            AdManager.getInstance().requestInterstitial(false);
        } catch (Throwable throwable) {
            // never mind if something went wrong
        }
    }

    /**
     * Sets the status listener and caches an interstitial.
     */
    public static void cacheInterstitial(AdsStatusListener statusListener) {
        if (AdManager.getInstance().isLockFree()) {
            System.out.println("Call method 'initialize' before 'cacheInterstitial'");
            return;
        }
        try {
            // The listener is set before the request so that callbacks from this request reach it.
            AdManager.getInstance().statusListener = statusListener;
            AdManager.getInstance().requestInterstitial(false);
        } catch (Throwable throwable) {
            // never mind if something went wrong
        }
    }

    /**
     * Returns null before initialize or if the lookup throws.
     */
    public static Activity getActivity() {
        if (AdManager.getInstance().isLockFree()) {
            System.out.println("Call method 'initialize' before 'getActivity'");
            return null;
        }
        try {
            return AdManager.getInstance().getActivity();
        } catch (Throwable throwable) {
            // never mind if something went wrong
        }
        return null;
    }

    /**
     * Returns Google Advertising ID
     *
     * @return the stored advertising ID, "--" if not initialized
     */
    public static String getGAID() {
        if (AdManager.getInstance().isLockFree()) {
            System.out.println("Call method 'initialize' before 'getGAID'");
            return "--";
        }
        // This may be "" when a stored empty value was read.
        return AdManager.getInstance().advertisingId;
    }


    /**
     * Checks if interstitial is cached and ready to display
     *
     * @return true if interstitial ad is loaded, false otherwise
     */
    public static boolean hasLoadedAd() {
        if (AdManager.getInstance().isLockFree()) {
            System.out.println("Call method 'initialize' before 'hasLoadedAd'");
            return false;
        }
        try {
            return AdManager.getInstance().adReady;
        } catch (Throwable throwable) {
            // never mind if something went wrong
        }
        return false;
    }

    public static void initialize(Activity activity) {
        if (activity == null) {
            return;
        }
        // Registration runs before the lock check, once however often initialize is called, and a
        // failure here abandons initialization entirely.
        try {
            activity.getApplication().unregisterActivityLifecycleCallbacks(
                    AdManager.getInstance().lifecycleCallbacks);
            activity.getApplication().registerActivityLifecycleCallbacks(
                    AdManager.getInstance().lifecycleCallbacks);
        } catch (Throwable throwable) {
            return;
        }
        try {
            // A non-null lock means initialization already ran, so a second call leaves the
            // existing state alone.
            if (AdManager.getInstance().lock != null || activity == null) {
                return;
            }
            // The lock is set first because the other entry points test it.
            AdManager.getInstance().lock = new Object();
            AdManager.getInstance().targetActivityName = activity.getClass().getName();
            AdManager.getInstance().handler = new Handler(activity.getMainLooper(),
                    AdManager.getInstance());

            // check if we have a stored advertising id
            AdManager.getInstance().activityRef = new WeakReference<>(activity);
            // The activity parameter still holds a strong reference here, so get() cannot return
            // null.
            final SharedPreferences prefs = AdManager.getInstance().activityRef.get()
                    .getSharedPreferences("advt", Context.MODE_PRIVATE);
            // The ID is fetched in the background only when none is stored, so getGAID reads the
            // old field until the fetch completes.
            if (!prefs.contains("gaid")) {
                // get advertising id now
                TaskExecutor.getInstance().execute(new GaidFetcher(AdManager.getInstance(), prefs));
            } else {
                AdManager.getInstance().advertisingId = prefs.getString("gaid", "");
            }
            // set up network configuration
            AdManager.getInstance().config = new NetworkConfig(activity.getPackageName(),
                    AdManager.getInstance());
            final NetworkConfig config = AdManager.getInstance().config;
            // The prefs file is named after the activity's simple class name, so MainActivity
            // gives "MainActivity.3.0".
            config.prefs = activity.getSharedPreferences(activity.getClass().getSimpleName() +
                    ".3.0", Context.MODE_PRIVATE);
            // The prefs must be assigned before posting, so the task can read them.
            config.handler.post(new NetworkConfigTask(config));
        } catch (Throwable throwable) {
            // never mind if something went wrong
        }
    }

    public static void setAdListener(AdsStatusListener statusListener) {
        if (AdManager.getInstance().isLockFree()) {
            System.out.println("Call method 'initialize' before 'setAdListener'");
            return;
        }
        try {
            AdManager.getInstance().statusListener = statusListener;
        } catch (Throwable throwable) {
            // never mind if something went wrong
        }
    }

    /**
     * Displays the interstitial.
     */
    public static void showInterstitial() {
        if (AdManager.getInstance().isLockFree()) {
            System.out.println("Call method 'initialize' before 'showInterstitial'");
            return;
        }
        try {
            AdManager.getInstance().dispatchShow();
        } catch (Throwable throwable) {
            // never mind if something went wrong
        }
    }

    /**
     * Callbacks for the interstitial's load, error and close events.
     */
    public interface AdsStatusListener {
        void onAdClosed();

        void onAdError();

        void onAdReady();
    }

}
