/*
 * Puts a full-screen layer on the activity's decor view, with the tooltip bubble placed under an
 * anchor view. The Builder collects the settings, and its show both creates the overlay and starts
 * it. show posts the attach step onto the anchor, so no layer appears without an anchor. dismiss
 * removes the layer that is currently attached.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A dimmed layer over the whole screen that shows a tutorial bubble next to an anchor view.
 */
class TutorialOverlay private constructor(private val builder: Builder) {

    /**
     * Null before attach runs and again after dismiss.
     */
    private var layer: FrameLayout? = null

    fun show() {
        val anchor = builder.anchor ?: return
        // Posting on the anchor runs attach on the UI thread after delay ms. With 0, as set by
        // withDefaults, attach still waits for the next pass of the message queue.
        anchor.postDelayed({ attach(anchor) }, builder.delay)
    }

    fun dismiss() {
        // Does nothing when no layer is attached; otherwise it detaches the layer from whichever
        // parent holds it.
        layer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        layer = null
    }

    private fun attach(anchor: View) {
        // By the time the post runs, the activity may be finishing or the anchor detached; attach
        // is then skipped and not retried.
        if (builder.activity.isFinishing || !anchor.isAttachedToWindow) return
        val root = builder.activity.window.decorView as ViewGroup
        val location = IntArray(2)
        // Window coordinates match the decor view that the layer fills. For example, an anchor at
        // y 300 that is 120 tall, with an arrowHeight of 24, puts the bubble's top margin at 444.
        anchor.getLocationInWindow(location)
        val overlay = FrameLayout(builder.activity)
        overlay.setBackgroundColor(builder.backgroundColor)
        builder.tooltip?.let { tooltip ->
            val bubble = tooltip.build()
            // Gravity centres the bubble horizontally on the screen, not on the anchor; only the
            // vertical position follows the anchor.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.CENTER_HORIZONTAL
            )
            // Below the anchor, leaving room for the arrow.
            params.topMargin = location[1] + anchor.height + (if (builder.arrow) tooltip.arrowHeight else 0)
            overlay.addView(bubble, params)
        }
        if (builder.dismissOnTouch) {
            // The listener covers the whole layer, so a tap anywhere on it, including on the
            // bubble, dismisses it.
            overlay.setOnClickListener { dismiss() }
        }
        root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layer = overlay
    }

    class Builder(val activity: Activity) {
        var anchor: View? = null
            private set
        var tooltip: TutorialBubbleBuilder? = null
            private set
        var dismissOnTouch = false
            private set
        var arrow = false
            private set
        var delay = 0L
            private set
        var circular = false
            private set
        var backgroundColor = Color.TRANSPARENT
            private set

        /** Dismissed on touch after no delay, over a half-black layer. */
        fun withDefaults() = apply {
            dismissOnTouch = true
            delay = 0L
            // 0x80000000 is black at alpha 0x80; toInt keeps the bit pattern as a negative Int,
            // which is the form colour setters take.
            backgroundColor = 0x80000000.toInt()
        }

        fun anchorTo(view: View) = apply { anchor = view }

        fun setDismissOnTouch(dismiss: Boolean) = apply { dismissOnTouch = dismiss }

        fun setTooltip(bubble: TutorialBubbleBuilder) = apply { tooltip = bubble }

        fun withArrow() = apply { arrow = true }

        /**
         * Given as int milliseconds and widened to the Long that postDelayed takes.
         */
        fun setDelay(millis: Int) = apply { delay = millis.toLong() }

        fun setCircular(circular: Boolean) = apply { this.circular = circular }

        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun show(): TutorialOverlay = TutorialOverlay(this).also { it.show() }
    }
}
