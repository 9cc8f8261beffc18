package com.ixdalio.planmodule;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixdalio.planmodule.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server stand-in for the first generation's API, and waiting for its answers. */
public final class Legacy {
    private Legacy() {
    }

    /** Starts the server stand-in and points MApi at it; signs in the training account given. */
    public static StubServer start(String trainingLogin) {
        StubServer server = StubServer.start(0, Path.of("stubs/server/seed.json"));
        System.setProperty("notyu.server", server.baseUrl());
        Context context = ApplicationProvider.getApplicationContext();
        new PreferenceUtils(context).saveToBUser(trainingLogin);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive on pool threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
