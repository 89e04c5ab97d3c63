/*
 * Collects a bubble's settings through chained setters that each return the builder, then turns
 * them into a TextView in build. Nothing is created until build is called. Each call to build
 * makes a new view. TutorialOverlay reads arrowHeight afterwards to leave room for the arrow below
 * the anchor.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

/**
 * The text bubble of a tutorial overlay: its text, colours, padding and the size of the arrow
 * that points at the anchor.
 */
class TutorialBubbleBuilder private constructor(private val activity: Activity) {
    var arrowWidth = 0
        private set
    var arrowHeight = 0
        private set
    var arrowOffset = 0
        private set
    /**
     * Left, top, right and bottom in pixels, in that order; all are 0 until setPadding is called.
     */
    private val padding = IntArray(4)
    private var text: CharSequence = ""
    private var textColor = Color.BLACK
    private var gravity = 0
    /**
     * The unit is a TypedValue unit, as TextView.setTextSize takes it. A size of 0 means no size
     * was set.
     */
    private var textSizeUnit = 0
    private var textSize = 0f

    fun setArrowWidth(width: Int) = apply { arrowWidth = width }

    fun setArrowHeight(height: Int) = apply { arrowHeight = height }

    fun setArrowOffset(offset: Int) = apply { arrowOffset = offset }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) = apply {
        padding[0] = left
        padding[1] = top
        padding[2] = right
        padding[3] = bottom
    }

    fun setText(text: CharSequence) = apply { this.text = text }

    fun setTextColor(color: Int) = apply { textColor = color }

    fun setGravity(gravity: Int) = apply { this.gravity = gravity }

    fun setTextSize(unit: Int, size: Float) = apply {
        textSizeUnit = unit
        textSize = size
    }

    /** A white rounded bubble holding the text. */
    fun build(): TextView = TextView(activity).also { view ->
        view.text = text
        view.setTextColor(textColor)
        view.gravity = gravity
        // Only a positive size is applied, so an unset size of 0 leaves the TextView's default
        // text size.
        if (textSize > 0f) view.setTextSize(textSizeUnit, textSize)
        view.setPadding(padding[0], padding[1], padding[2], padding[3])
        view.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            // The corner radius follows the arrow height, so a bubble with arrowHeight 0 gets
            // square corners.
            cornerRadius = arrowHeight.toFloat()
        }
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity) = TutorialBubbleBuilder(activity)
    }
}
