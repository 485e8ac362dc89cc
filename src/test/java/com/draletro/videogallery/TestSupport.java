package com.draletro.videogallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import pixabay.standin.SearchStandIn;

/** Points the app at the search stand-in and waits for answers delivered on the main looper. */
public final class TestSupport {

    /** Held so that the quieter level stays: the app logs every response body. */
    static final Logger HTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    static {
        HTTP_LOG.setLevel(Level.WARNING);
        try {
            System.setProperty("pixabay.base.url", SearchStandIn.start(0));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
