package com.elvavik.library.core.view;

import android.view.View;

/**
 * Click listeners that views share.
 */
public final class ClickListeners {

    private static final View.OnClickListener CONSUME = view -> { };

    private ClickListeners() {
    }

    /**
     * A listener that takes the click and does nothing, so it doesn't reach the views below.
     */
    public static View.OnClickListener consumeClicks() {
        return CONSUME;
    }
}
