/*
 * Base for routes opened through launch, with a mutable label and enabled flag.
 */
package com.elvavik

import android.content.Context
import android.os.Parcelable
import unnamed.FeedSource

abstract class InnerScreenRoute : Parcelable {

    /**
     * Neither this nor enabled is parcelled or compared by the routes shown, so both are null
     * again after parcelling.
     */
    private var label: String? = null
    private var enabled: Boolean? = null

    abstract fun launch(context: Context, navigator: FeedSource)

    fun getLabel() = label

    fun getEnabled() = enabled

    fun setEnabled(value: Boolean?) {
        enabled = value
    }

    fun setLabel(value: String?) {
        label = value
    }

    companion object

}
