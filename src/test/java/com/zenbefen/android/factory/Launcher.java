/*
 * Walks the shown view tree depth-first once the hot-terms grid has rows, printing each visible
 * text view; it never starts the server, so one must already be listening.
 */
package com.zenbefen.android.factory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.factory.search.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part, for a run by hand (see README): starts MainActivity under Robolectric, waits
 * for the hot terms from the server and prints the text of each visible view. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView hot = activity.findViewById(R.id.search_hot_grid);
        // Robolectric runs the main looper only when idled, so await both advances it and polls
        // until the network answer has filled the grid.
        TestApp.await(() -> hot.getChildCount() > 0);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped with all its children, so text inside a collapsed
        // layout is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, so an empty search box shows as its hint
            // rather than as a blank line.
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        // The loop condition rechecks the type on every pass, so a plain view ends the recursion
        // without entering the body.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
