package com.zenbefen.android.factory;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import stubs.SearchServer;

/** Runs the stand-in server in-process, and waits on the main looper for the app's answers. */
class TestServer {
    private static HttpServer server;

    static void start() throws Exception {
        if (server == null) {
            server = SearchServer.start(8899);
        }
    }

    static void stop() {
        server.stop(0);
        server = null;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
