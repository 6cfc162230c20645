/*
 * Keeps the ad network names and their settings, persisted in SharedPreferences under fixed keys.
 * onSuccess parses a fetched response when its hash is new, and otherwise onFailure reuses the
 * stored list or schedules a retry. Once names are available, the listener's onConfigReady lets
 * AdManager call selectNetwork, getNetworkSettings and removeNetwork. prefs must be set before any
 * response arrives.
 */
package com.caltezo.ads;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkConfig implements Handler.Callback, NetUtils.ResponseListener {
	public SharedPreferences prefs = null;
	private ConfigListener listener;
	String appKey = null;
	public Handler handler = null;
	String[] networkNames = null;
	String currentNetwork = null;
	/**
	 * Doubled before each retry and capped: 30000 becomes 60000, then 120000, and stays at 120000.
	 */
	private long retryDelay = 30000L;
	
	public interface ConfigListener {
		void onConfigReady();
	}

	public NetworkConfig(String packageName, ConfigListener configListener) {
		appKey = packageName;
		listener = configListener;
		handler = new Handler(this);
	}

	@Override
	public final boolean handleMessage(Message msg) { return false; }
	
	@Override
	public final void onSuccess(String data) {
		if(data != null && data.length() > 0) {
			JSONObject json = null;
			if(data.startsWith("{") || data.startsWith("[")) {
				try {
					json = new JSONObject(data);
				} catch(JSONException ex) {
					json = null;
				}
			}
			if(json != null) {
				String status = json.optString("status", "--");
				if(status.equals("ok")) {
					boolean hashChanged = true;
					String currentHash = json.optString("hash", "-10");
					// An unchanged hash with a non-empty stored list skips parsing, and onFailure
					// then reuses the stored list and reports ready.
					if(prefs.getString("qMOjqGvIZRraa3Cv", "0").equals(currentHash)) {
						hashChanged = false;
					}
					if(!hashChanged && !prefs.getString("jOSfOnupEZnL8Pn2", "").equals("")) {
						onFailure();
						return;
					}
					parseNetworks(json);
				} else {
					onFailure();
				}
			} else {
				onFailure();
			}
		} else {
			onFailure();
		}
	}

	@Override
	public final void onFailure() {
		if(prefs.contains("jOSfOnupEZnL8Pn2")) {
			// Names are joined by ### with a trailing separator, and split drops the trailing
			// empty piece. An empty string still yields one empty name, which fails the check and
			// leads to a retry.
			networkNames = prefs.getString("jOSfOnupEZnL8Pn2", "").split("###");
			if(networkNames.length > 0 && networkNames[0].length() > 0) {
				notifyReady();
				return;
			}
		}
		// retry fetching the config later
		retryDelay = retryDelay < 120000L ? retryDelay * 2L : 120000L;
		handler.postDelayed(new NetworkConfigTask(this), retryDelay);
	}

	public final void removeNetwork(String networkName) {
		String str = "";
		// Rebuilds the list without the given name and persists it, so the name stays out of later
		// fallback loads.
		for(String name : networkNames) {
			if(!name.equals(networkName)) {
				str += (name + "###");
			}
		}
		prefs.edit().putString("jOSfOnupEZnL8Pn2", str).apply();
		networkNames = str.split("###");
	}
	
	private void parseNetworks(JSONObject json) {
		StringBuilder nameList = new StringBuilder();
		JSONObject networks = json.optJSONObject("networks");
		JSONObject networkSettings = new JSONObject();
		if(networks != null) {
			int count = networks.length();
			// Networks are keyed "1" to count. A missing number is skipped, and entries without a
			// name are left out of both the list and the settings.
			for(int i = 1; i <= count; ++i) {
				JSONObject network = networks.optJSONObject(String.valueOf(i));
				if(network != null) {
					String name = network.optString("name", "--");
					if(!name.equals("--")) {
						nameList.append(name).append("###");
					}
					if(!network.optString("name", "--").equals("--")) {
						Iterator<String> iter = network.keys();
						if(iter != null) {
							JSONObject settings = new JSONObject();
							while (iter.hasNext()) {
								String key = iter.next();
								if(!key.equals("name")) {
									try {
										String info = network.getString(key);
										settings.put(key, info);
									} catch(JSONException ignored) {}
								}
							}
							try {
								networkSettings.putOpt(network.optString("name"), settings);
							} catch (JSONException ignored) {}
						}
					}
				}
			}
			networkNames = nameList.toString().split("###");
			SharedPreferences.Editor editor = prefs.edit();
			// The hash is committed first, and names and settings are written only after that
			// succeeds. The listener is notified only if both commits succeed.
			if(editor.putString("qMOjqGvIZRraa3Cv", json.optString("hash", "0")).commit()) {
				editor = prefs.edit();
				if(editor.putString("jOSfOnupEZnL8Pn2", nameList.toString()).
					putString("h6SSC00OB1nbJKEA", networkSettings.toString()).
					commit()) {
					notifyReady();
				}
			}
		} else {
			onFailure();
		}
	}
	
	private void notifyReady() {
		if(listener != null) {
			listener.onConfigReady();
		}
	}
	
	protected final JSONObject getNetworkSettings(String networkName) {
		JSONObject json = null;
		try {
			json = new JSONObject(prefs.getString("h6SSC00OB1nbJKEA", "")).optJSONObject(networkName);
		} catch(JSONException ignored) {}
		return json;
	}

	protected final void selectNetwork() {
		String savedNetwork = prefs.getString("zKm1MzStbIGYyLmr", "--");
		if(!savedNetwork.equals("--")) {
			currentNetwork = networkNames[0];
			// Rotates to the entry after the last used one, wrapping to the start. With a, b, c
			// and saved c, index 2+1 is out of range, so a is chosen. An unknown saved name falls
			// back to the first entry.
			for(int i = 0; i < networkNames.length; ++i) {
				if(networkNames[i].equals(savedNetwork)) {
					currentNetwork = networkNames[i + 1 < networkNames.length ? i + 1 : 0];
					break;
				}
			}
		} else {
			currentNetwork = networkNames[0];
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("zKm1MzStbIGYyLmr", currentNetwork);
		editor.apply();
	}
}
