/*
 * Formats a chart value with one decimal place and digit grouping, then appends a percent sign, so
 * 12.34 becomes 12.3%.
 */
package com.elvavik.activity.onboarding.profile

import java.text.DecimalFormat
import com.github.mikephil.charting.formatter.ValueFormatter

class PercentFormatter : ValueFormatter() {

    private val decimalFormat = DecimalFormat("###,###,##0.0");

    override fun getFormattedValue(value: Float): String {
        return "${decimalFormat.format(value)}%";
    }
}
