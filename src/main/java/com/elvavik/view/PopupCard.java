/*
 * Card that inflates its own popup content, gives itself a fixed id, and remembers an origin point
 * it can move back to. Corners use the default card radius with no content padding, and the card
 * is clickable.
 */
package com.elvavik.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.elvavik.R;

public class PopupCard extends CardView
{
    private Point mOrigin;

    public PopupCard(Context context) {
        this(context, null);
    }

    public PopupCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_popup, this, true);
        setId(R.id.popup);
        setRadius(getResources().getDimension(R.dimen.cardview_default_radius));
        setContentPadding(0, 0, 0, 0);

        // Below API 21, disabling corner-overlap prevention stops CardView from adding inner
        // padding, so content keeps the zero padding set above.
        if (Build.VERSION.SDK_INT < 21)
            setPreventCornerOverlap(false);

        setClickable(true);
    }

    public Point getOrigin() {
        return mOrigin;
    }

    public void setOrigin(Point origin) {
        mOrigin = origin;
        restoreOrigin();
    }

    /**
     * setOrigin must have been called first; until then mOrigin is null.
     */
    public void restoreOrigin() {
        setX(mOrigin.x);
        setY(mOrigin.y);
    }
}
