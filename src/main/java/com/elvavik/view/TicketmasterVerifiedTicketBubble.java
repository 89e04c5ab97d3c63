/*
 * Image label shown in a rounded blue pill. initialize sets the padding, wrap-content layout
 * parameters, the blue background and the verified label image. setBubbleColor can swap the fill
 * afterwards by replacing the background.
 */
package com.elvavik.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavik.R;

public class TicketmasterVerifiedTicketBubble extends ImageView {

    public TicketmasterVerifiedTicketBubble(Context context) {
        this(context, null);
    }

    public TicketmasterVerifiedTicketBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketmasterVerifiedTicketBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setFocusable(false);
        final int horizontalPadding = (int) getResources().getDimension(R.dimen.ticket_bubble_horizontal_padding);
        final int verticalPadding = (int) getResources().getDimension(R.dimen.ticket_bubble_vertical_padding);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // CENTER_INSIDE shrinks the image to fit the padded area when needed and centers it, but
        // never enlarges it.
        setScaleType(ScaleType.CENTER_INSIDE);

        // ContextCompat resolves the color against the context's theme on newer APIs.
        setBubbleColor(ContextCompat.getColor(getContext(), R.color.ticketmaster_blue));
        setImageResource(R.drawable.tm_verified_label);
    }

    /**
     * Creates a new GradientDrawable on every call. The eight values are x and y radii for the
     * four corners, all equal, which gives uniformly rounded corners.
     */
    public void setBubbleColor(final int newColor) {
        final float cornerRadius = getResources().getDimension(R.dimen.bubble_corner_radius);
        final GradientDrawable tmpDrawable = new GradientDrawable();
        tmpDrawable.setColor(newColor);
        tmpDrawable.setCornerRadii(new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        setBackground(tmpDrawable);
    }
}
