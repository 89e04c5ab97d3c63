/*
 * Stand-in for MPAndroidChart (JitPack only, not served by the registry here): only the members
 * that the app calls, doing the work plainly.
 */
package com.github.mikephil.charting.components;

/** A part of a chart that can be switched off. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
