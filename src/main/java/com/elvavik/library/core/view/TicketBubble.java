/*
 * Single-line, centered text pill whose whole style is set in code. Padding, text size, font and
 * white text come from resources, and setBubbleColor builds a rounded background that later calls
 * can recolor.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.elvavik.R;
import unnamed.TypefaceLoader;

public class TicketBubble extends AppCompatTextView {


    public TicketBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle() {
        setFocusable(false);
        float padding = getResources().getDimension(R.dimen.BUBBLE_HORIZONTAL_PADDING);
        float verticalPadding = getResources().getDimension(R.dimen.BUBBLE_VERTICAL_PADDING);
        setPadding((int) padding, (int) verticalPadding, (int) padding, (int) verticalPadding);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setShadowLayer(1f, 0, .5f, Color.WHITE);
        // getDimension already returns pixels, so the size is set in px to avoid scaling it a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.BUBBLE_TEXT_SIZE));
        setTypeface(TypefaceLoader.load(getContext(), R.font.default_font, Typeface.DEFAULT));
        setBubbleColor(getResources().getColor(R.color.TICKET_BUBBLE));
        setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Builds a new GradientDrawable on each call, so recoloring replaces the whole background. The
     * eight radii are x and y pairs for the four corners, all given the same value.
     */
    public void setBubbleColor(int bubbleColor) {
        float cornerRadius = getResources().getDimension(R.dimen.BUBBLE_CORNER_RADIUS);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bubbleColor);
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        setBackground(drawable);
    }
}
