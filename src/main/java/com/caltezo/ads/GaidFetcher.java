/*
 * Looks up the advertising ID on a worker thread and passes it to a callback that saves it under
 * "gaid" in the given preferences and sets it on the AdManager, so a later start can read the
 * saved one. A random UUID, made before the lookup, is used when the client throws one of the
 * three caught exceptions.
 */
package com.caltezo.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public final class GaidFetcher implements Runnable {

	public GaidFetcher(final AdManager adManager,
			final SharedPreferences preferences) {
		this.adManager = adManager;
		this.preferences = preferences;
	}

	@Override
	public final void run() {
		Activity activity = adManager.activityRef.get();
		Context context = activity.getApplicationContext();
		
		AdvertisingIdHolder.IdCallback idCallback = new AdvertisingIdHolder.IdCallback() {
			@Override
			public final void onIdReceived(String id) {
				// apply() writes the preference in the background, and the field is set right
				// after it.
				preferences.edit().putString("gaid", id).apply();
				adManager.advertisingId = id;
			}
		};
		
		String id = UUID.randomUUID().toString();
		try {
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
			id = info.getId();
		} catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException ex) {}
		idCallback.onIdReceived(id);
	}
	
	final AdManager adManager;
	final SharedPreferences preferences;
}
