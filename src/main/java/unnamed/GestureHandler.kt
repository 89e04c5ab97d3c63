/*
 * Turns raw touch events on a view into a click, a drag or a dismissal, and reports clicks and
 * dismissals to the listener. Down records the start point, move slides the view sideways once the
 * finger passes the touch slop, and up decides the outcome. downX, downY and dragging carry state
 * between calls, so a gesture must start with a down. onTouch consumes every event.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Touch handling of a floating button: a tap is a click; a sideways swipe of more than a third of
 * the button's width flings it off and dismisses it, a shorter one puts it back.
 */
class GestureHandler {

    private var listener: DialogListener? = null
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setDismissListener(listener: DialogListener?) {
        this.listener = listener
    }

    fun onTouch(view: View, event: MotionEvent): Boolean {
        val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                // Once dragging starts it stays on for the rest of the gesture, even if the finger
                // comes back inside the slop.
                if (dragging || abs(dx) > touchSlop) {
                    dragging = true
                    view.translationX = dx
                }
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.rawX - downX
                if (!dragging && abs(dx) <= touchSlop && abs(event.rawY - downY) <= touchSlop) {
                    listener?.onClick()
                } else if (abs(dx) > view.width / 3f) {
                    view.animate().translationX(if (dx > 0) view.width * 2f else -view.width * 2f).withEndAction {
                        view.visibility = View.GONE
                        view.translationX = 0f
                        listener?.onDismiss()
                    }.start()
                } else {
                    view.animate().translationX(0f).start()
                }
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture always slides back and never counts as a click.
                view.animate().translationX(0f).start()
                dragging = false
            }
        }
        return true
    }
}
