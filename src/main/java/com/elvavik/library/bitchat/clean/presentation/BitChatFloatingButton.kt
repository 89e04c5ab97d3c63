/*
 * A clickable frame that inflates its layout, shows a capped count in a text view and hands every
 * touch, plus any dismiss listener set from outside, to a single GestureHandler it owns.
 */
package com.elvavik.library.bitchat.clean.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elvavik.R
import unnamed.DialogListener
import unnamed.GestureHandler

class BitChatFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnTouchListener {

    private val gestureHandler = GestureHandler()
    private val countText: TextView

    init {
        isClickable = true
        setOnTouchListener(this)

        inflate(context, R.layout.bit_chat_floating_button, this)
        // The lookup has to follow inflate, because the text view exists only once the layout is
        // attached to this frame.
        countText = findViewById<TextView>(R.id.bcfb_count_text)!!
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureHandler.onTouch(v, event)
    }

    fun setCount(count: Int) {
        // Counts above 9 are capped, so 12 shows "9+" while 9 shows "9".
        val txt = if (count > 9) "9+" else count.toString()
        countText.text = txt
    }

    fun setDismissListener(listener: DialogListener) {
        gestureHandler.setDismissListener(listener)
    }
}
