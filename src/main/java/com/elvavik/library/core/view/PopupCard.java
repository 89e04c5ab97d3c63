/*
 * A rounded, clickable card inflated from popup_card_layout that can be placed at a stored origin
 * point; the second point, originationPoint, is only stored and returned.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;

import com.elvavik.R;

public class PopupCard extends CardView {
    /**
     * Must be non-null before applyOrigin runs; setOrigin sets and applies it in one step.
     */
    public Point origin;
    public Point originationPoint;

    public PopupCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.popup_card_layout, this, true);

        setRadius(getResources().getDimension(R.dimen.popupCardRadius));
        setContentPadding(0, 0, 0, 0);
        setClickable(true);
    }

    public final void applyOrigin() {
        // setX and setY adjust translation so the card's top-left sits at the point in its
        // parent's coordinates, so an origin of (40, 120) puts it at 40, 120.
        setX(origin.x);
        setY(origin.y);
    }

    public Point getOrigin() {
        return origin;
    }

    public Point getOriginationPoint() {
        return originationPoint;
    }

    public void setOrigin(Point origin) {
        this.origin = origin;
        applyOrigin();
    }

    public void setOriginationPoint(Point originationPoint) {
        this.originationPoint = originationPoint;
    }
}
