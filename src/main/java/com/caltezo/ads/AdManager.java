/*
 * Coordinates interstitial ads across several ad networks through one lazily created singleton.
 * Requests and config callbacks only post messages to handler, and handleMessage then builds
 * network objects by reflection, loads from the network NetworkConfig selects, and shows it. The
 * loadPending, configReady and adReady flags carry state between these messages, so a load
 * requested before the config is ready is replayed after initialization. Network callbacks return
 * through onAdLoaded, onAdFailed and onAdClosed to the status listener.
 */
package com.caltezo.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.caltezo.AdsManager;
import com.caltezo.adnetworks.AdNetwork;
import com.caltezo.adnetworks.AdNetworks;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class AdManager implements Handler.Callback, NetworkConfig.ConfigListener, AdNetwork.AdListener {
	public ActivityLifecycleHandler lifecycleCallbacks = null;
	public boolean adReady;
	public WeakReference<Activity> activityRef = null;
	public Handler handler = null;
	public AdsManager.AdsStatusListener statusListener;
	public NetworkConfig config = null;
	public Object lock = null;
	public String advertisingId = "";
	public String targetActivityName = "";
	private HashMap<String, AdNetwork> networks = null;
	private static AdManager instance = null;

	private boolean loadPending = false;
	private boolean showOnReady = false;
	private boolean configReady = false;
	private final int initMessage = 0;
	private final int loadMessage = 1;
	private final int showMessage = 2;

	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	private AdManager() {
		lifecycleCallbacks = new ActivityLifecycleHandler();
	}

	/**
	 * handler must be set before this is called. An ad that is already loaded is reused at once.
	 * Otherwise the load message is posted, and if the config is not ready yet, loadPending stays
	 * true so that init posts the load again.
	 */
	public final void requestInterstitial(boolean showOnReady) {
		this.showOnReady = showOnReady;
		if(adReady) {
			onAdLoaded();
		} else {
			loadPending = true;
			handler.sendEmptyMessage(loadMessage);
		}
	}

	public final Activity getActivity() {
		return activityRef.get();
	}

	@Override
	public final void onConfigReady() {
		configReady = true;
		handler.sendEmptyMessage(initMessage);
	}

	public final void dispatchShow() {
		handler.sendEmptyMessage(showMessage);
	}

	@Override
	public final void onAdLoaded() {
		adReady = true;
		// showOnReady is cleared so that a later load does not show automatically unless it is
		// requested again.
		if(showOnReady) {
			showOnReady = false;
			dispatchShow();
		} else {
			if(statusListener != null) {
				statusListener.onAdReady();
			}
		}
	}

	@Override
	public final void onAdFailed() {
		adReady = false;
		if (statusListener != null) {
			statusListener.onAdError();
		}
	}

	@Override
	public final void onAdClosed() {
		if(statusListener != null) {
			statusListener.onAdClosed();
		}
	}

	public final boolean isLockFree() {
		return lock == null;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {
		switch(msg.what) {
		// Needs config and a live activity: each network class is loaded with the activity's class
		// loader and must have a (JSONObject, AdListener) constructor. Any failure, including a
		// name that is not in the enum, drops that name from config.
		case initMessage:
			networks = new HashMap<String, AdNetwork>();
			// initialize loaded networks
			for (String networkName : config.networkNames) {
				ClassLoader loader = getActivity().getClassLoader();
				try {
					AdNetworks.NetworkType networkType = AdNetworks.NetworkType.valueOf(networkName.toUpperCase(Locale.US));
					if (!AdNetwork.isSupported(networkType.className)) {
						continue;
					}
					Class<?> networkClass = loader.loadClass(networkType.className);
					Constructor<?> constructor = networkClass.getConstructor(JSONObject.class, AdNetwork.AdListener.class);
					networks.put(networkName,
						(AdNetwork)constructor.newInstance(
								config.getNetworkSettings(networkName),
								this));
				} catch(Exception ex) {
					config.removeNetwork(networkName);
				}
			}
			// remove not available networks
			Iterator<Map.Entry<String, AdNetwork>> iter = networks.entrySet().iterator();
			// Keys are collected first and removed after the loop, because removing from the map
			// while iterating its entry set would break the iterator.
			ArrayList<String> removeList = new ArrayList<String>();
			while(iter.hasNext()) {
				Map.Entry<String, AdNetwork> entry = iter.next();
				if(!entry.getValue().isAvailable()) {
					removeList.add(entry.getKey());
				}
			}
			for(String key : removeList) {
				config.removeNetwork(key);
				networks.remove(key);
			}
			// initialize remaining networks, then request ad loading if queued
			for(Map.Entry<String, AdNetwork> entry : networks.entrySet()) {
				// A failure while initializing one network is ignored so that the remaining
				// networks still start.
				try {
					entry.getValue().initialize();
				} catch(Exception ex) {

				}
			}
			if(loadPending) {
				handler.sendEmptyMessage(loadMessage);
			}
			break;
		case loadMessage:
			try {
				if(configReady) {
					// Without a config the request stays pending for init to repeat, and
					// selectNetwork advances the rotation before each load.
					loadPending = false;
					config.selectNetwork();
					AdNetwork adNetwork = networks.get(config.currentNetwork);
					if (adNetwork != null) {
						adNetwork.load();
					}
				}
			} catch (Exception ex) {
				return false;
			}
			break;
		case showMessage:
			try {
				if (adReady) {
					// adReady is cleared before show so that a second show message cannot replay
					// the same ad.
					adReady = false;
					AdNetwork adNetwork = networks.get(config.currentNetwork);
					if (adNetwork != null) {
						adNetwork.show();
					}
				}
			} catch (Exception ex) {
				return false;
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
