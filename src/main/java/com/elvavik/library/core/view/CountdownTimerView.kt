/*
 * Shows a countdown as three two-digit value fields with labels, driven by a CountdownTimer whose
 * callback passes CountdownValues to updateDisplay. While the first value is positive, the fields
 * show values one to three. Once the first value reaches zero or less, the labels switch to days,
 * hours and minutes and the fields show values two to four. The ended flag records that switch,
 * and reset clears it and restores the labels captured when the view was built.
 */
package com.elvavik.library.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elvavik.R
import unnamed.CountdownTimer
import unnamed.CountdownValues

class CountdownTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        val TAG = CountdownTimerView::class.java.simpleName

        /**
         * Labels are rewritten only on the first tick that sees first() <= 0, because ended is set
         * at that point. The shifted layout then stays in place, even if first() turns positive
         * again, until reset is called. For example, values (0, 3, 5, 9) display 03, 05 and 09
         * under days, hours and minutes.
         */
        private fun updateDisplay(timer: CountdownTimerView, values: CountdownValues) {
            val only2UnitsLeft = values.first() <= 0
            if (only2UnitsLeft && !timer.ended) {
                timer.labelViewOne.text = timer.context.getString(R.string.days)
                timer.labelViewTwo.text = timer.context.getString(R.string.hours)
                timer.labelViewThree.text = timer.context.getString(R.string.minutes)
                timer.ended = true
            }
            // Once the first unit has run out, every value shifts down by one unit
            val one = if (timer.ended) values.second() else values.first()
            val two = if (timer.ended) values.third() else values.second()
            val three = if (timer.ended) values.fourth() else values.third()
            // %02d pads to at least two digits, so 7 shows as 07, while 123 prints in full.
            timer.valueViewOne.text = String.format("%02d", one)
            timer.valueViewTwo.text = String.format("%02d", two)
            timer.valueViewThree.text = String.format("%02d", three)
        }
    }

    /**
     * Inflation must precede the view properties below, since they are initialized in declaration
     * order and look up the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.countdown_timer_view, this, true)
    }

    private val valueViewOne: TextView = findViewById(R.id.countdownTimerValueOne)!!
    private val unitViewOne: TextView = findViewById(R.id.countdownTimerUnitOne)!!
    private val labelViewOne: TextView = findViewById(R.id.countdownTimerLabelOne)!!

    private val valueViewTwo: TextView = findViewById(R.id.countdownTimerValueTwo)!!
    private val labelViewTwo: TextView = findViewById(R.id.countdownTimerLabelTwo)!!

    private val valueViewThree: TextView = findViewById(R.id.countdownTimerValueThree)!!
    private val unitViewTwo: TextView = findViewById(R.id.countdownTimerUnitTwo)!!
    private val labelViewThree: TextView = findViewById(R.id.countdownTimerLabelThree)!!

    private val timer = CountdownTimer()

    private var ended: Boolean = false

    /**
     * Stores the layout's original label texts so reset can restore them after updateDisplay
     * overwrites them.
     */
    private val defaultLabels = listOf(labelViewOne.text, labelViewTwo.text, labelViewThree.text)

    fun reset() {
        timer.reset()
        ended = false
        labelViewOne.text = defaultLabels[0]
        labelViewTwo.text = defaultLabels[1]
        labelViewThree.text = defaultLabels[2]
    }

    fun start(endTime: Long, endTimeOffsetInMillis: Long) {
        // The lambda passes this view into the companion's updateDisplay on each tick.
        timer.start(endTime, endTimeOffsetInMillis) { updateDisplay(this, it) }
    }

    fun setAccentColor(accentColor: Int) {
        labelViewOne.setTextColor(accentColor)
        labelViewTwo.setTextColor(accentColor)
        labelViewThree.setTextColor(accentColor)
        unitViewOne.setTextColor(accentColor)
        unitViewTwo.setTextColor(accentColor)
    }

    fun setCountdownEndedListener(onCountdownEnded: (() -> Unit)?) {
        timer.setEndedListener(onCountdownEnded)
    }
}
