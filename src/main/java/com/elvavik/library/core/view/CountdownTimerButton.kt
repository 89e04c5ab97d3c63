/*
 * Builds a compound button that inflates a title and a CountdownTimerView into itself and forwards
 * reset, start and end-listener calls to that timer view. setAccentColor swaps the default
 * background resource for a 1dp outlined rectangle with 4dp corners and applies the colour to the
 * title and the timer's labels.
 */
package com.elvavik.library.core.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elvavik.R
import unnamed.DimensionUtils

class CountdownTimerButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This block must come before the view properties, because Kotlin runs init blocks and
     * initializers in declaration order and findViewById needs the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.countdown_timer_button_view, this, true)
        setBackgroundResource(R.drawable.text_foreground_button)
    }

    private val timerView : CountdownTimerView = findViewById(R.id.countdownTimerText)!!
    private val titleView : TextView = findViewById(R.id.countdownTitle)!!

    fun reset() {
        timerView.reset()
    }

    fun start(endTime: Long, endTimeOffsetInMillis: Long) {
        timerView.start(endTime, endTimeOffsetInMillis)
    }

    fun setAccentColor(accentColor: Int) {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setStroke(DimensionUtils.dpToPx(1, resources), accentColor)
        drawable.cornerRadius = DimensionUtils.dpToPxFloat(4f, resources)
        background = drawable
        titleView.setTextColor(accentColor)
        timerView.setAccentColor(accentColor)
    }

    fun setCountdownEndedListener(onCountdownEnded: (() -> Unit)?) {
        timerView.setCountdownEndedListener(onCountdownEnded)
    }
}
