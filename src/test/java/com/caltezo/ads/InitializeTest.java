/*
 * Checks how AdsManager.initialize turns the served settings into adapters: unusable entries are
 * dropped and the kept names are stored as "name###" pieces. The stored list wins when the hash is
 * unchanged or the server fails, a failed first fetch is retried after 60 s, and the advertising
 * ID is fetched and then read back.
 */
package com.caltezo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caltezo.AdsManager;
import com.caltezo.adnetworks.AdNetwork;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.time.Duration;
import java.util.Set;

import org.junit.Test;

public class InitializeTest extends AdsTestBase {
	/**
	 * The key is the package name Robolectric gives the app, so the server answers with this entry
	 * list.
	 */
	private static final String THREE_NETWORKS = "{'org.robolectric.default': ["
			+ "{'name': 'adcolony', 'app_id': 'app', 'zone_id': 'zone'}, {'name': 'applovin', 'sdk_key': 'key'},"
			+ "{'name': 'chartboost', 'app_id': 'app', 'app_signature': 'signature'}]}";

	private String storedList() {
		return AdManager.getInstance().config.prefs.getString("jOSfOnupEZnL8Pn2", null);
	}

	/**
	 * networks turns non-null once the settings were handled and the adapters built.
	 */
	private void initializeAfresh() throws Exception {
		resetAdManager();
		AdsManager.initialize(activity);
		await(() -> networks() != null);
	}

	@Test
	public void createsAndInitializesTheConfiguredNetworksAndDropsTheRest() throws Exception {
		serve("{'org.robolectric.default': [{'name': 'adcolony', 'app_id': 'app', 'zone_id': 'zone'},"
				+ "{'name': 'mopub', 'sdk_key': 'key'}, {'name': 'applovin', 'sdk_key': 'key'},"
				+ "{'name': 'chartboost', 'app_id': 'app', 'app_signature': ''}]}");
		initializeAfresh();

		assertEquals(Set.of("adcolony", "applovin"), networks().keySet());
		for (AdNetwork network : networks().values()) {
			assertTrue((Boolean) field(AdNetwork.class, "initialized").get(network));
		}
		assertEquals("adcolony###applovin###", storedList());
	}

	@Test
	public void theStoredListServesWhenTheHashIsUnchangedOrTheServerFails() throws Exception {
		serve(THREE_NETWORKS);
		initializeAfresh();
		assertEquals(3, networks().size());
		// Replaces the stored list behind AdManager's back; the next start gets the same hash, so
		// only applovin may be built.
		activity.getSharedPreferences("Activity.3.0", 0).edit().putString("jOSfOnupEZnL8Pn2", "applovin###").commit();

		initializeAfresh();
		assertEquals(Set.of("applovin"), networks().keySet());

		// With no entries the server answers status error, so the stored list must serve again.
		serve("{}");
		initializeAfresh();
		assertEquals(Set.of("applovin"), networks().keySet());
	}

	@Test
	public void aServerErrorWithNoStoredListIsRetriedLater() throws Exception {
		AdsManager.initialize(activity);
		// The first retry waits 60 s.
		await(() -> field(NetworkConfig.class, "retryDelay").getLong(AdManager.getInstance().config) == 60000L);
		assertNull(networks());

		serve(THREE_NETWORKS);
		// Advances the main looper clock by the 60 s delay so the posted retry runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		await(() -> networks() != null);
		assertEquals(3, networks().size());
	}

	@Test
	public void getGAIDReturnsTheFetchedIdThenTheStoredOne() throws Exception {
		String deviceId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
		AdsManager.initialize(activity);
		await(() -> !AdsManager.getGAID().isEmpty());
		assertEquals(deviceId, AdsManager.getGAID());

		// The new AdManager must return the saved ID straight after initialize, before any new
		// fetch is awaited.
		resetAdManager();
		AdsManager.initialize(activity);
		assertEquals(deviceId, AdsManager.getGAID());
	}
}
