/*
 * Shows a start date, and optionally an end date, as weekday, day-of-month and month text on a
 * card. Text sizes and horizontal margins follow a SMALL, MEDIUM or LARGE size. The size comes
 * from the cardSize styleable attribute at construction and can be changed later through
 * setCardSize, which reapplies sizes and margins and requests a new layout. bindDateRanged formats
 * a DateRanged through DateRangeFormatter, and bindRange writes the resulting parts into the
 * views.
 */
package com.elvavik.library.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.elvavik.library.core.model.DateRanged
import java.util.Locale
import java.util.TimeZone
import com.elvavik.R
import unnamed.DateRangeFormatter
import unnamed.DateRangeParts
import unnamed.DimensionUtils

class DateCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : CardView(context, attrs, defStyleAttr) {
    enum class CardSize {
        SMALL, MEDIUM, LARGE
    }

    /**
     * The second init block assigns this before any update function reads it; every size-dependent
     * update depends on it.
     */
    private lateinit var cardSize: CardSize

    fun setCardSize(cardSize: CardSize) {
        this.cardSize = cardSize
        updateTopTextSize()
        updateMiddleTextSize()
        updateBottomTextSize()
        updateMargins()
        invalidate()
        requestLayout()
    }

    /**
     * Inflation must run before the view properties below, because findViewById in their
     * initializers needs the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.date_card_view, this, true)
    }

    private val container: ConstraintLayout = findViewById<ConstraintLayout>(R.id.dateCardViewContainer)!!
    private val startTopView: TextView = findViewById<TextView>(R.id.startDayOfWeek)!!
    private val startMiddleView: TextView = findViewById<TextView>(R.id.startDayOfMonth)!!
    private val startBottomView: TextView = findViewById<TextView>(R.id.startMonth)!!
    private val endDateGroup: Group = findViewById<Group>(R.id.endDateGroup)!!
    private val endTopView: TextView = findViewById<TextView>(R.id.endDayOfWeek)!!
    private val endMiddleView: TextView = findViewById<TextView>(R.id.endDayOfMonth)!!
    private val endBottomView: TextView = findViewById<TextView>(R.id.endMonth)!!
    private val divider: View = findViewById<View>(R.id.divider)!!

    /**
     * This block sits after the view properties, so the update functions can already reach the
     * views.
     */
    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.DateCardView, 0, 0)
        try {
            // The attribute's integer is used as an ordinal (0 SMALL, 1 MEDIUM, 2 LARGE), and a
            // missing attribute means MEDIUM.
            cardSize = CardSize.values()[typedArray.getInteger(R.styleable.DateCardView_cardSize, CardSize.MEDIUM.ordinal)]
        }
        finally {
            // Recycling in finally returns the TypedArray even when the lookup throws.
            typedArray.recycle()
        }
        updateTopTextSize()
        updateMiddleTextSize()
        updateBottomTextSize()
        updateMargins()
    }

    /**
     * TextView.setTextSize(float) takes sp; each step up in card size adds 2sp to every row.
     */
    private fun updateTopTextSize() {
        val textSize = when (cardSize) {
            CardSize.SMALL -> 6f
            CardSize.MEDIUM -> 8f
            CardSize.LARGE -> 10f
        }
        startTopView.textSize = textSize
        endTopView.textSize = textSize
    }

    private fun updateMiddleTextSize() {
        val textSize = when (cardSize) {
            CardSize.SMALL -> 19f
            CardSize.MEDIUM -> 21f
            CardSize.LARGE -> 23f
        }
        startMiddleView.textSize = textSize
        endMiddleView.textSize = textSize
    }

    private fun updateBottomTextSize() {
        val textSize = when (cardSize) {
            CardSize.SMALL -> 7f
            CardSize.MEDIUM -> 9f
            CardSize.LARGE -> 11f
        }
        startBottomView.textSize = textSize
        endBottomView.textSize = textSize
    }

    /**
     * Only the left and right margins change, while top and bottom keep their current values. The
     * cast holds because CardView is a FrameLayout, so its child gets FrameLayout.LayoutParams.
     */
    private fun updateMargins() {
        val margins = when (cardSize) {
            CardSize.SMALL -> DimensionUtils.dpToPx(0, resources)
            CardSize.MEDIUM -> DimensionUtils.dpToPx(2, resources)
            CardSize.LARGE -> DimensionUtils.dpToPx(4, resources)
        }
        val params = container.layoutParams as FrameLayout.LayoutParams
        params.setMargins(margins, params.topMargin, margins, params.bottomMargin)
        container.layoutParams = params
    }

    private fun bindRange(range: DateRangeParts, showEndDate: Boolean) {
        val start = range.start
        val end = range.end
        // The end date shows only when requested, present, and with a different day-of-month text,
        // so a 12 March to 12 April range hides the end.
        val showEnd = showEndDate && end != null && end.dayOfMonthText() != start.dayOfMonthText()
        endDateGroup.visibility = if (showEnd) View.VISIBLE else View.GONE
        // Each date part decides for itself whether to show the full or the short weekday.
        startTopView.text = if (!start.isWeekdayFull()) start.weekdayShort() else start.weekdayFull()
        startMiddleView.text = start.dayOfMonthText()
        startBottomView.text = start.monthName()
        endTopView.text = if (end == null) null else if (end.isWeekdayFull()) end.weekdayFull() else end.weekdayShort()
        endMiddleView.text = end?.dayOfMonthText()
        endBottomView.text = end?.monthName()
    }

    fun bindDateRanged(dateRanged: DateRanged, streaming: Boolean?) {
        val timePattern = DateRangeFormatter.getTimeFormatPattern()
        // Only streaming == true uses the device zone; false or null use the range's own timezone.
        val timeZone = if (streaming == true) TimeZone.getDefault().id else dateRanged.timezone
        val defaultLocale = Locale.getDefault()
        // Passing false keeps the end-date group hidden for every range bound through this method.
        bindRange(DateRangeFormatter.formatRangeParts(dateRanged, true, true, defaultLocale, timePattern, timeZone), false)
    }
}
