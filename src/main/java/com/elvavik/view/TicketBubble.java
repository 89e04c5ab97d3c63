/*
 * Text label drawn as a rounded, colored pill. initialize fixes the padding, centered single-line
 * text, a faint white shadow, the text size and a font loaded from assets. It sets white text on
 * the green default fill. setBubbleColor can later swap the fill by building a fresh background.
 */
package com.elvavik.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;

public class TicketBubble extends TextView {

    public TicketBubble(Context context) {
        this(context, null);
    }

    public TicketBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setFocusable(false);
        // Padding dimensions are truncated to whole pixels.
        final int horizontalPadding = (int) getResources().getDimension(R.dimen.ticket_bubble_horizontal_padding);
        final int verticalPadding = (int) getResources().getDimension(R.dimen.ticket_bubble_vertical_padding);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        // The shadow has a radius of 1 px, is offset 0.5 px downward and is white.
        setShadowLayer(1.0f, 0, 0.5f, Color.WHITE);

        // The dimension is already in pixels, so COMPLEX_UNIT_PX prevents a second density
        // scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ticket_bubble_text_size));

        // The font file is read from assets on every construction.
        final Typeface robotoLight = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Light.ttf");
        setTypeface(robotoLight);

        setBubbleColor(getResources().getColor(R.color.tickets_green));
        setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Each call creates a new drawable, so bubbles never share one. The eight radii are x and y
     * pairs for the four corners, all equal, so every corner is rounded alike.
     */
    public void setBubbleColor(final int newColor) {
        final float cornerRadius = getResources().getDimension(R.dimen.bubble_corner_radius);
        final GradientDrawable tmpDrawable = new GradientDrawable();
        tmpDrawable.setColor(newColor);
        tmpDrawable.setCornerRadii(new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        setBackground(tmpDrawable);
    }
}
