/*
 * Drives the interstitial flow of AdsManager against the settings server and the SDK classes on
 * the class path. Caching and showing rotate through the configured networks in order,
 * cacheAndShow shows once loaded, and a dropped network restarts the list. Load failures reach
 * onAdError, getActivity follows the newest activity of the class, and every call before
 * initialize prints a hint. Listener events are gathered in order in heard.
 */
package com.caltezo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.caltezo.AdsManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InterstitialTest extends AdsTestBase {
	private final List<String> heard = new ArrayList<>();
	private final AdsManager.AdsStatusListener listener = new AdsManager.AdsStatusListener() {
		public void onAdReady() { heard.add("ready"); }
		public void onAdError() { heard.add("error"); }
		public void onAdClosed() { heard.add("closed"); }
	};

	/**
	 * Another activity class, for checking that getActivity keeps to the class of the activity
	 * given to initialize.
	 */
	public static class OtherActivity extends Activity {
	}

	private void serveTheExample() throws Exception {
		// The path is relative to the working directory the tests run in.
		serve(Files.readString(Path.of("stubs/settings.json")));
	}

	@Test
	public void cacheThenShowRunsThroughEachNetworkInTurn() throws Exception {
		serveTheExample();
		AdsManager.initialize(activity);
		// Asked for before the settings have arrived.
		AdsManager.cacheInterstitial(listener);
		List<String> served = new ArrayList<>();
		// The listener from the first call stays registered, so rounds after the first use the
		// no-argument overload.
		for (int ad = 1; ad <= 4; ad++) {
			if (ad > 1) {
				AdsManager.cacheInterstitial();
			}
			// A copy, since the lambda can capture only an effectively final local; each round
			// waits until ready has been heard that many times.
			int ads = ad;
			await(() -> Collections.frequency(heard, "ready") == ads);
			assertTrue(AdsManager.hasLoadedAd());
			AdsManager.showInterstitial();
			await(() -> Collections.frequency(heard, "closed") == ads);
			assertFalse(AdsManager.hasLoadedAd());
			// The network that served this round.
			served.add(AdManager.getInstance().config.currentNetwork);
		}
		// Four rounds over three networks wrap around to the first.
		assertEquals(List.of("adcolony", "applovin", "chartboost", "adcolony"), served);
		assertEquals(List.of("ready", "closed", "ready", "closed", "ready", "closed", "ready", "closed"), heard);
	}

	@Test
	public void cacheAndShowShowsTheAdOnceLoaded() throws Exception {
		serveTheExample();
		AdsManager.initialize(activity);
		AdsManager.setAdListener(listener);
		AdsManager.cacheAndShowInterstitial();
		await(() -> heard.contains("closed"));
		// No ready event is expected, because the ad is shown as soon as it loads.
		assertEquals(List.of("closed"), heard);
		assertFalse(AdsManager.hasLoadedAd());
	}

	@Test
	public void aLoadAfterTheLastServingNetworkWasDroppedStartsTheListAgain() throws Exception {
		serve("{'org.robolectric.default': [{'name': 'chartboost', 'app_id': 'app', 'app_signature': 'signature'},"
				+ "{'name': 'applovin', 'sdk_key': 'key'}]}");
		AdsManager.initialize(activity);
		AdsManager.cacheInterstitial(listener);
		await(() -> heard.contains("ready"));

		// The next start finds Chartboost's signature gone, so it is dropped.
		serve("{'org.robolectric.default': [{'name': 'chartboost', 'app_id': 'app', 'app_signature': ''},"
				+ "{'name': 'applovin', 'sdk_key': 'key'}]}");
		// The preferences survive this reset; only the AdManager singleton is new.
		resetAdManager();
		AdsManager.initialize(activity);
		AdsManager.cacheInterstitial(listener);
		// One ready from the first start plus one event from the second.
		await(() -> heard.size() == 2);
		assertEquals("applovin", AdManager.getInstance().config.currentNetwork);
	}

	@Test
	public void aNetworksLoadFailureReachesOnAdError() throws Exception {
		// Configured without an app id, AdColony fills no zone.
		serve("{'org.robolectric.default': [{'name': 'adcolony', 'app_id': '', 'zone_id': 'zone-unconfigured'}]}");
		AdsManager.initialize(activity);
		AdsManager.setAdListener(listener);
		AdsManager.cacheInterstitial();
		await(() -> heard.contains("error"));
		assertEquals(List.of("error"), heard);
		assertFalse(AdsManager.hasLoadedAd());
	}

	@Test
	public void getActivityFollowsANewActivityOfTheSameClass() throws Exception {
		AdsManager.initialize(activity);
		assertSame(activity, AdsManager.getActivity());
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		// Built after second but of another class, so it must not become the current activity.
		Robolectric.buildActivity(OtherActivity.class).setup();
		assertSame(second, AdsManager.getActivity());
	}

	@Test
	public void callsBeforeInitializePrintTheirHintAndReturnTheirFallback() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Prints go to a buffer so the hints can be compared, and the finally block puts stdout
		// back even when an assertion fails.
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals("--", AdsManager.getGAID());
			assertFalse(AdsManager.hasLoadedAd());
			assertNull(AdsManager.getActivity());
			AdsManager.setAdListener(listener);
			AdsManager.cacheInterstitial(listener);
			AdsManager.cacheInterstitial();
			AdsManager.showInterstitial();
			AdsManager.cacheAndShowInterstitial();
		} finally {
			System.setOut(stdout);
		}
		StringBuilder hints = new StringBuilder();
		// cacheInterstitial is listed twice, once for each overload called above.
		for (String method : List.of("getGAID", "hasLoadedAd", "getActivity", "setAdListener", "cacheInterstitial",
				"cacheInterstitial", "showInterstitial", "cacheAndShowInterstitial")) {
			hints.append("Call method 'initialize' before '").append(method).append("'").append(System.lineSeparator());
		}
		// An exact match means each call printed one hint line and nothing else went to stdout.
		assertEquals(hints.toString(), printed.toString());
	}
}
