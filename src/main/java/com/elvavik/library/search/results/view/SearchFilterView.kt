/*
 * A filter chip view that inflates its label and icon, pads itself from dimension resources, and
 * changes the colour of both the text and the icon whenever its selected state changes.
 */
package com.elvavik.library.search.results.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elvavik.R.color as Colors
import com.elvavik.R.dimen as Dimensions
import com.elvavik.R.id as ViewIds
import com.elvavik.R.layout as LayoutIds

class SearchFilterView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val iconView: ImageView

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.search_filter_item, this, true)

        setBackgroundResource(Colors.black)

        // getDimension returns pixels as a float, and toInt truncates them, so 12.75 becomes 12.
        resources.getDimension(Dimensions.search_filter_horizontal_padding).toInt().also { padding ->
            resources.getDimension(Dimensions.search_filter_vertical_padding).toInt().also { verticalPadding ->
                setPadding(padding, verticalPadding, padding, verticalPadding)
            }
        }

        textView = requireViewById(ViewIds.search_filter_item_text)
        iconView = requireViewById(ViewIds.search_filter_item_icon)
    }

    /**
     * A selected chip shows white text and icon, and an unselected chip shows the brand colour.
     * Colours are applied only through setSelected, so the layout's own colours show until it is
     * first called.
     */
    private fun updateColors() {
        ContextCompat.getColor(context, if (isSelected) Colors.white else Colors.brand).also { color ->
            textView.setTextColor(color)
            iconView.setColorFilter(color)
        }
    }

    var text: String
        get() {
            return textView.text.toString()
        }
        set(value) {
            textView.text = value
        }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateColors()
    }
}
