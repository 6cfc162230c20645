package com.caltezo.adnetworks;

import android.util.Log;

import org.json.JSONObject;

/**
 * Base of the network adapters: holds the network's settings and hands the SDK's events on to
 * the listener.
 */
public abstract class AdNetwork {
    protected JSONObject config;
    protected String key = "";
    protected boolean initialized = false;
    private final AdListener listener;

    public interface AdListener {
        void onAdLoaded();

        void onAdFailed();

        void onAdClosed();
    }

    public enum AdErrorType {
        UNDEFINED_1, NETWORK_ERROR_3, NO_ADS_9
    }

    public AdNetwork(JSONObject config, AdListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public abstract void initialize();

    public abstract boolean isConfigured();

    /**
     * A network that could not be initialized yet tries again here.
     */
    public void load() {
        if (!initialized) {
            initialize();
        }
    }

    public void show() {
        if (!initialized) {
            initialize();
        }
    }

    public boolean isAvailable() {
        return isConfigured();
    }

    /**
     * True when the class can be loaded, e.g. an adapter or its network's SDK.
     */
    public static boolean isSupported(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }

    protected final boolean isClassAvailable(String className) {
        return isSupported(className);
    }

    protected final void notifyLoaded() {
        listener.onAdLoaded();
    }

    protected final void notifyError(AdErrorType type, String message) {
        Log.w("AdNetwork", type + ": " + message);
        listener.onAdFailed();
    }

    protected final void notifyClosed() {
        listener.onAdClosed();
    }

    // The listener has no callbacks for an opened or clicked ad.
    protected final void notifyOpened() {
    }

    protected final void notifyClicked() {
    }
}
