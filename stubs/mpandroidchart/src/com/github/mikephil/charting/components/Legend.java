/*
 * Stand-in for MPAndroidChart (JitPack only, not served by the registry here): only the members
 * that the app calls, doing the work plainly.
 */
package com.github.mikephil.charting.components;

/** The chart's legend; the stand-in draws none, it only keeps the switch. */
public class Legend extends ComponentBase {
}
