/*
 * Sealed Parcelable base giving filter chip data a label, an enabled state and a checked state.
 */
package com.elvavik.library.search.results.filter

import android.os.Parcelable

sealed class SearchQueryFilterViewData : Parcelable {
    abstract val checked: Boolean
    abstract val enabled: Boolean
    abstract val text: String
}
