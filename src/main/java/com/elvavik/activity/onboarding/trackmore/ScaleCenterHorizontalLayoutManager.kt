package com.elvavik.activity.onboarding.trackmore

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class ScaleCenterHorizontalLayoutManager(
    private val recyclerView: RecyclerView,
    private val itemSizeGuess: Int,
    private val initialScrollPosition: Int,
    private val onInitialPositionReady: (ScaleCenterHorizontalLayoutManager) -> Boolean
) : LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false) {
    var paddingApplied = false
    var initialScrollDone = false
    private var scrollEnabled: Boolean = true
    private val minScale = 0.25f
    private val scaleRangeFraction = 0.7f

    /**
     * When scrollEnabled is false this returns false whatever the superclass would answer.
     */
    override fun canScrollHorizontally(): Boolean {
        return scrollEnabled && super.canScrollHorizontally()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        // Scale depends on child positions, so it is recomputed after every pass rather than only
        // at layout.
        applyScaleToChildren()
        return scrolled
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        // A new adapter forces the next layout pass to re-measure, re-pad, re-run
        // scrollToPosition(initialScrollPosition) and call onInitialPositionReady again.
        paddingApplied = false
    }

    // Children shrink linearly with their distance from the centre, down to (1 - minScale).
    fun applyScaleToChildren() {
        val myMid = width / 2f
        val d = scaleRangeFraction * myMid
        val smallestScale = 1f - minScale
        for (i in 0 until childCount) {
            val child: View = getChildAt(i) ?: continue
            val childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            // Example with width = 1000: myMid 500, d 350. A child centred at 500 gets 1.0, one at
            // 325 (distance 175) gets 0.875, and any at distance 350 or more gets 0.75.
            val scale = 1f + (smallestScale - 1f) * (Math.min(d, abs(myMid - childMid)) - 0f) / (d - 0f)
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    fun applyCenteringPadding(itemSize: Int) {
        // Equal side padding lets one item sit centred. For example, a width of 1080 and itemSize
        // 300 give 390 on each side.
        val padding = (recyclerView.width - itemSize) / 2
        recyclerView.setPadding(padding, recyclerView.paddingTop, padding, recyclerView.paddingBottom)
        paddingApplied = true
    }

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)

        // Runs once per adapter. With itemSizeGuess 0, it waits until a child exists at index 0.
        if(!paddingApplied) {
            if (itemSizeGuess != 0) {
                applyCenteringPadding(itemSizeGuess)
            } else {
                val sampleChild = getChildAt(0) ?: return
                val bounds = Rect()
                getDecoratedBoundsWithMargins(sampleChild, bounds)
                applyCenteringPadding(bounds.right - bounds.left)
            }
            scrollToPosition(initialScrollPosition)

            // Cleared so the callback runs again against the new padding and position.
            initialScrollDone = false
        }

        if(!initialScrollDone) {
            // The callback is called on every layout pass until it returns true.
            initialScrollDone = onInitialPositionReady(this)
        }

        applyScaleToChildren()
    }
}
