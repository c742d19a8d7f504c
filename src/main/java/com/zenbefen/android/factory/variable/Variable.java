/*
 * Screen width in pixels, read once from the system display when the class loads.
 */
package com.zenbefen.android.factory.variable;

import android.content.res.Resources;

public class Variable {
    /** Screen width in pixels. */
    public static int WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
}
