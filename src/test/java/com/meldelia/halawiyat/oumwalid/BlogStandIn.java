package com.meldelia.halawiyat.oumwalid;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.meldelia.halawiyat.oumwalid.config.BloggerConfig;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import stubs.blogger.BloggerServer;

/** Starts the Blogger stand-in on a free loopback port and points the app at it; waits for async work. */
public class BlogStandIn {
    private static HttpServer server;

    public static void start() throws Exception {
        if (server == null) {
            server = BloggerServer.start(0);
        }
        BloggerConfig.BLOG_ID = BloggerServer.BLOG_ID;
        BloggerConfig.API_KEY = "test-key";
        BloggerConfig.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort()
                + "/blogger/v3/blogs/" + BloggerConfig.BLOG_ID + "/";
    }

    /** Runs the main looper until the condition holds (network replies and AsyncTasks arrive on it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
    }
}
