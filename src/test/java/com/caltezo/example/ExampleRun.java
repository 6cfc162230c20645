package com.caltezo.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import settingsserver.SettingsServer;

/** Runs the example game against the settings stand-in until three ads have been shown (30 s at most). */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Started once the activity is set up: setting it up runs the looper until it is empty, and
        // the game asks for its next ad as soon as one closes. A first request that finds no server
        // is retried, and the loop below runs that retry at once.
        HttpServer server = SettingsServer.start(Path.of("stubs/settings.json"));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        while (game.shown < 3 && System.currentTimeMillis() < end) {
            if (looper.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        server.stop(0);
    }
}
