/*
 * Test helper shared by the screen tests that owns the stub HTTP server and steps the main looper
 * so network callbacks reach the UI. start and stop pair around the static server. await turns
 * asynchronous loads into a bounded wait, and the finders read the result list.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.factory.adapter.SearchResultAdapter;
import com.zenbefen.android.factory.search.R;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.SearchServer;

/** Runs the stand-in server in-process, and drives the app as a user does. */
class TestApp {
    private static HttpServer server;

    /**
     * A server is started only when none is held, so every test class may call this and share one.
     */
    static void start() throws Exception {
        if (server == null) {
            server = SearchServer.start(8899);
        }
    }

    /**
     * Must follow start; clearing the field lets the next start bind a new server.
     */
    static void stop() {
        server.stop(0);
        server = null;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms idling plus a 20 ms sleep allow about 10 seconds of real time, and
        // the sleep lets network threads answer.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Types keyword on the search home and presses search. */
    static void search(Activity activity, String keyword) {
        // Idling first runs pending UI work so the field and button respond; idling afterwards
        // runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.search_edit)).setText(keyword);
        activity.findViewById(R.id.search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the framework's back does with a back stack (Robolectric's back only finishes). */
    static void back(Activity activity) {
        activity.getFragmentManager().popBackStackImmediate();
    }

    static ListViewLayout list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    static SearchResultAdapter results(Activity activity) {
        // The list wraps its adapter with header and footer views, and the search adapter sits
        // inside that wrapper.
        return (SearchResultAdapter) ((HeaderViewListAdapter) list(activity).getListView().getAdapter()).getWrappedAdapter();
    }
}
