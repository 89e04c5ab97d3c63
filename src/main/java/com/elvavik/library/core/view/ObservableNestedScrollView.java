/*
 * A NestedScrollView that reports each change of its scroll position to one optional listener,
 * passing the new x and y after the superclass has handled the change.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ObservableNestedScrollView extends NestedScrollView {
    /**
     * A single listener; setting another replaces it, and null stops the reports.
     */
    public OnScrollChangedListener scrollListener;

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int x, int y, int ox, int oy) {
        super.onScrollChanged(x, y, ox, oy);
        if (scrollListener != null) {
            scrollListener.onScroll(x, y);
        }
    }

    public interface OnScrollChangedListener {
        void onScroll(int x, int y);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener os) {
        scrollListener = os;
    }
}
