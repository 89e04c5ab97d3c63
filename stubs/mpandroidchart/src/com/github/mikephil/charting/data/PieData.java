/*
 * Stand-in for MPAndroidChart (JitPack only, not served by the registry here): only the members
 * that the app calls, doing the work plainly.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

/** A pie's one data set, with the size and colour of the value texts. */
public class PieData {
    private final PieDataSet dataSet;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextSize(float sizeDp) {
        valueTextSize = sizeDp;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
