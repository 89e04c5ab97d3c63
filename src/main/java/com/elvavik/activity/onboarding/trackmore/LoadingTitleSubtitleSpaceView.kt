/*
 * Compound LinearLayout that inflates its child layout into itself and then looks up a loading
 * section and a Space. Callers switch the loading section between shown and GONE through the
 * setter and read that state back through the getter, and they get direct access to the Space.
 */
package com.elvavik.activity.onboarding.trackmore

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import com.elvavik.R
import androidx.core.view.isGone

class LoadingTitleSubtitleSpaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Inflate before the views below are looked up.
    init {
        LayoutInflater.from(context).inflate(R.layout.view_onboarding_track_more_loading_title_space, this, true)
    }

    /**
     * Property initializers run in declaration order after the init block above, so these lookups
     * see the inflated children; requireViewById throws if an id is absent from the layout.
     */
    private val loadingLayout: ViewGroup = requireViewById(R.id.vots_loading_layout)
    val space: Space = requireViewById(R.id.vots_space)

    fun setLoadingVisible(visible: Boolean) {
        loadingLayout.isGone = !visible
    }

    /**
     * Only GONE counts as hidden here, so a section that some other code made INVISIBLE still
     * reads as visible.
     */
    fun getLoadingVisible(): Boolean {
        return !loadingLayout.isGone
    }
}
