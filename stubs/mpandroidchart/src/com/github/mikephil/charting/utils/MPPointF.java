/*
 * Stand-in for MPAndroidChart (JitPack only, not served by the registry here): only the members
 * that the app calls, doing the work plainly.
 */
package com.github.mikephil.charting.utils;

/** A point in pixels. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
