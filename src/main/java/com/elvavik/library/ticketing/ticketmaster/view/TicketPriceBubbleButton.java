/*
 * Styled text view drawn as a single-line, centered price bubble. The constructor sets its
 * padding, bubble background, light font, text size and a color state list for its text, so each
 * new instance already looks complete. It enables itself and takes clicks, so callers only set the
 * text and a click listener.
 */
package com.elvavik.library.ticketing.ticketmaster.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.elvavik.library.ticketing.R;

import unnamed.TypefaceLoader;

public class TicketPriceBubbleButton extends AppCompatTextView {

    public TicketPriceBubbleButton(Context context) {
        this(context, null);
    }

    public TicketPriceBubbleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketPriceBubbleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The paddings are truncated to whole pixels by the int cast.
        int horizontalPadding = (int) getResources().getDimension(R.dimen.ticket_bubble_horizontal_padding);
        int verticalPadding = (int) getResources().getDimension(R.dimen.ticket_bubble_vertical_padding);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // Sets full-width, wrap-content LinearLayout params at construction.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setTypeface(TypefaceLoader.load(getContext(), R.font.roboto_light, Typeface.DEFAULT));
        setBackgroundResource(R.drawable.ticket_price_bubble);
        // A ColorStateList, not a single color, lets the text color follow the view's enabled,
        // pressed or selected state as the resource defines.
        setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.ticket_price_bubble_text_color));
        setEnabled(true);
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; passing that value
        // as sp would scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.price_bubble_text_size));
        setClickable(true);
    }
}
