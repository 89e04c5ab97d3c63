/*
 * Swaps between two child views using a different pair of in/out animations for each direction:
 * showNext applies the next pair and showPrevious the previous pair, then delegates to
 * ViewSwitcher. The constructor reads the four animation resource ids and a starting child index
 * from XML, and onFinishInflate applies that index once the children exist.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

import com.elvavik.R;

/**
 * A subclass of ViewSwitcher that allows for alternating the animation used for each {@link #showNext()} and {@link #showPrevious()} calls.
 */
public class AlternatingViewSwitcher extends ViewSwitcher {
    /**
     * Animation resource ids, where 0 means no animation; all four stay 0 when the view is built
     * without attributes, so both directions then switch without animating.
     */
    public int previousInAnimation;
    public int nextOutAnimation;
    public int nextInAnimation;
    public int previousOutAnimation;

    /**
     * Child index read from XML and held until onFinishInflate, because the children are not yet
     * added while the constructor runs.
     */
    private int startingIndex;

    public AlternatingViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AlternatingViewSwitcher);
            previousInAnimation = array.getResourceId(R.styleable.AlternatingViewSwitcher_previousInAnimation, R.anim.previous_in);
            nextOutAnimation = array.getResourceId(R.styleable.AlternatingViewSwitcher_nextOutAnimation, R.anim.next_out);
            nextInAnimation = array.getResourceId(R.styleable.AlternatingViewSwitcher_nextInAnimation, R.anim.next_in);
            previousOutAnimation = array.getResourceId(R.styleable.AlternatingViewSwitcher_previousOutAnimation, R.anim.previous_out);

            // Starts with the forward pair, so a plain setDisplayedChild uses it before any
            // showNext or showPrevious call.
            setInAnimation(getContext(), nextInAnimation);
            setOutAnimation(getContext(), nextOutAnimation);

            startingIndex = array.getInteger(R.styleable.AlternatingViewSwitcher_displayedChild, 0);

            array.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (startingIndex != 0) {
            setDisplayedChild(startingIndex);
        }
    }

    private void applyAnimations(int inAnimation, int outAnimation) {
        if (inAnimation != 0) {
            setInAnimation(getContext(), inAnimation);
        } else {
            setInAnimation(null);
        }
        if (outAnimation != 0) {
            setOutAnimation(getContext(), outAnimation);
        } else {
            setOutAnimation(null);
        }
    }

    @Override
    public void showNext() {
        applyAnimations(nextInAnimation, nextOutAnimation);

        super.showNext();
    }

    @Override
    public void showPrevious() {
        applyAnimations(previousInAnimation, previousOutAnimation);

        super.showPrevious();
    }
}
