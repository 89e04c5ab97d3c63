/*
 * A custom banner view that inflates its layout into itself, applies 4 dp padding on every side
 * and a background color, and owns a CountdownTimer whose end callback callers register through
 * this view.
 */
package com.elvavik.library.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import unnamed.CountdownBannerBinding

import com.elvavik.R

import unnamed.CountdownTimer

import unnamed.DimensionUtils

class CountdownTimerBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG: String = CountdownTimerBanner::class.java.simpleName
    }

    private val countdownTimer = CountdownTimer()

    init {
        // Inflate the banner layout into this view
        val inflater = LayoutInflater.from(context)
        CountdownBannerBinding.inflate(inflater, this)
        val paddingPx = DimensionUtils.dpToPx(4, resources)

        setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        setBackgroundResource(R.color.chat_countdown_banner_color)
    }

    fun setCountdownEndedListener(onCountdownEnded: () -> Unit) {
        countdownTimer.setEndedListener(onCountdownEnded)
    }
}
