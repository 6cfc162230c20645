package com.caltezo.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caltezo.adnetworks.AdNetwork;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import settingsserver.SettingsServer;

/**
 * Each test gets a new AdManager (Robolectric keeps static state between tests), a game activity
 * and the settings stand-in, which knows no package until a test serves one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsTestBase {
	protected Activity activity;
	private Path data;
	private HttpServer server;

	@Before
	public void startGame() throws Exception {
		resetAdManager();
		data = Files.createTempFile("settings", ".json");
		serve("{}");
		server = SettingsServer.start(data);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** The next AdsManager call starts a new AdManager singleton. */
	protected static void resetAdManager() throws ReflectiveOperationException {
		field(AdManager.class, "instance").set(null, null);
	}

	/** The settings stand-in's data from now on; single quotes stand for double ones. */
	protected void serve(String json) throws Exception {
		Files.writeString(data, json.replace('\'', '"'));
	}

	protected interface Condition {
		boolean holds() throws Exception;
	}

	/** Runs the main looper until the condition holds, for ten seconds at the most. */
	protected static void await(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The adapters that AdManager created, or null before the settings are ready. */
	@SuppressWarnings("unchecked")
	protected static Map<String, AdNetwork> networks() throws ReflectiveOperationException {
		return (Map<String, AdNetwork>) field(AdManager.class, "networks").get(AdManager.getInstance());
	}

	protected static Field field(Class<?> type, String name) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
