package com.elvavik.library.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

import unnamed.AnimRes;
import unnamed.StyleableRes;

/**
 * A subclass of ViewSwitcher that allows for alternating the animation used for each {@link #showNext()} and {@link #showPrevious()} calls.
 */
public class AlternatingViewSwitcher extends ViewSwitcher {
    /**
     * Each animation field holds an anim resource id. They stay 0 when the view is built without
     * attrs.
     */
    public int previousInAnimation;
    public int nextOutAnimation;
    public int nextInAnimation;
    public int previousOutAnimation;

    public AlternatingViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableRes.ALTERNATING_VIEW_SWITCHER);
            previousInAnimation = array.getResourceId(StyleableRes.PREVIOUS_IN_ANIMATION, AnimRes.PREVIOUS_IN);
            nextOutAnimation = array.getResourceId(StyleableRes.NEXT_OUT_ANIMATION, AnimRes.NEXT_OUT);
            nextInAnimation = array.getResourceId(StyleableRes.NEXT_IN_ANIMATION, AnimRes.NEXT_IN);
            previousOutAnimation = array.getResourceId(StyleableRes.PREVIOUS_OUT_ANIMATION, AnimRes.PREVIOUS_OUT);

            // The next pair is applied up front so that transitions before any showNext or
            // showPrevious call use the forward animations.
            setInAnimation(getContext(), nextInAnimation);
            setOutAnimation(getContext(), nextOutAnimation);

            int startingIndex = array.getInteger(StyleableRes.DISPLAYED_CHILD, 0);
            // Child 0 is already displayed by default, so only a non-zero starting index is
            // applied.
            if (startingIndex != 0) {
                setDisplayedChild(startingIndex);
            }

            array.recycle();
        }
    }

    @Override
    public void showNext() {
        // The in/out pair is shared by both directions, so it is reset on every call. Otherwise a
        // showNext after a showPrevious would replay the previous animations.
        setInAnimation(getContext(), nextInAnimation);
        setOutAnimation(getContext(), nextOutAnimation);

        super.showNext();
    }

    @Override
    public void showPrevious() {
        setInAnimation(getContext(), previousInAnimation);
        setOutAnimation(getContext(), previousOutAnimation);

        super.showPrevious();
    }
}
