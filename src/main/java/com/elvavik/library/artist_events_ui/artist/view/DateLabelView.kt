/*
 * A vertical, centered compound view that inflates the date_label_view layout into itself and
 * exposes its top, bottom and day text views, so callers set the label text directly.
 */
package com.elvavik.library.artist_events_ui.artist.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.elvavik.R
import com.elvavik.R.id as IdRes

class DateLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val topLabel: TextView
    val bottomLabel: TextView
    val dayLabel: TextView

    init {
        // Attaching the layout to this view must happen before the lookups below, because
        // requireViewById throws when no child has the id.
        LayoutInflater.from(context).inflate(R.layout.date_label_view, this, true)
        gravity = Gravity.CENTER
        orientation = VERTICAL
        topLabel = requireViewById<TextView>(IdRes.dateTopLabel)
        bottomLabel = requireViewById<TextView>(IdRes.dateBottomLabel)
        dayLabel = requireViewById<TextView>(IdRes.dateDayLabel)
    }
}
