/*
 * Sets up a non-focusable image view with padding from dimension resources and wrap-content
 * LinearLayout params, drawing its image centred and shrunk to fit but never enlarged.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.elvavik.R;

public class VerifiedTicketBubble extends AppCompatImageView {

    public VerifiedTicketBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both constructors end here, so every instance gets the same setup whatever attributes it
        // was inflated with.
        setupBubbleLayout();
    }

    public VerifiedTicketBubble(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupBubbleLayout() {
        setFocusable(false);

        // The cast drops fractional pixels, so 12.75 becomes 12; each value is applied to both
        // opposite sides.
        int horizontalPadding = (int) getResources().getDimension(R.dimen.bubblePaddingHorizontal);
        int verticalPadding = (int) getResources().getDimension(R.dimen.bubblePaddingVertical);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setScaleType(ScaleType.CENTER_INSIDE);
    }
}
