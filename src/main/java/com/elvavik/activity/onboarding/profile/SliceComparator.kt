/*
 * Orders slices by count from largest to smallest by comparing right's count before left's.
 */
package com.elvavik.activity.onboarding.profile

import java.util.Comparator

class SliceComparator : Comparator<ProfileChartView.Slice> {
    override fun compare(left: ProfileChartView.Slice, right: ProfileChartView.Slice): Int {
        return compareValues(right.count, left.count);
    }
}
