/*
 * Draws a four-segment progress line in which the current step uses the teal drawable and the
 * other segments use the plain one. setProgress resets every background on each call, so callers
 * only need to pass the phase number.
 */
package com.elvavik.activity.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.elvavik.R

class SteppedProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init { LayoutInflater.from(context).inflate(R.layout.view_stepped_progress_line_layout, this, true) }
    private val stepOneLine: View = requireViewById(R.id.vsp_step_1_line)
    private val stepTwoLine: View = requireViewById(R.id.vsp_step_2_line)
    private val stepThreeLine: View = requireViewById(R.id.vsp_step_3_line)
    private val stepFourLine: View = requireViewById(R.id.vsp_step_4_line)

    /**
     * The thresholds add up: each threshold passed moves the teal segment one step to the right
     * and resets the previous one. Example: phase 2 first makes all segments plain with step one
     * teal, then moves teal to step two, then to step three, leaving only step three teal. Phase
     * -1 only hides the view, and values below -1 change nothing.
     */
    fun setProgress(phase: Int) {
        if(phase>=-1) {
            visibility = View.GONE
        }
        if(phase>=0) {
            visibility = View.VISIBLE
            stepTwoLine.background = ContextCompat.getDrawable(context, R.drawable.rounded_background_step_line)
            stepThreeLine.background = ContextCompat.getDrawable(context, R.drawable.rounded_background_step_line)
            stepFourLine.background = ContextCompat.getDrawable(context, R.drawable.rounded_background_step_line)
            stepOneLine.background = ContextCompat.getDrawable(context, R.drawable.rounded_background_teal_step_line)
        }
        if(phase>=1) {
            stepOneLine.background = ContextCompat.getDrawable(context, R.drawable.rounded_background_step_line)
            stepTwoLine.background = ContextCompat.getDrawable(context, R.drawable.rounded_background_teal_step_line)
        }
        if(phase>=2) {
            stepTwoLine.background = ContextCompat.getDrawable(context, R.drawable.rounded_background_step_line)
            stepThreeLine.background = ContextCompat.getDrawable(context, R.drawable.rounded_background_teal_step_line)
        }
        // Only exactly 3 moves teal to step four; phase 4 or more ends with step three teal, the
        // same as phase 2.
        if(phase==3) {
            stepThreeLine.background = ContextCompat.getDrawable(context, R.drawable.rounded_background_step_line)
            stepFourLine.background = ContextCompat.getDrawable(context, R.drawable.rounded_background_teal_step_line)
        }
    }
}
