/*
 * Wraps LinearLayoutManager so that an IndexOutOfBoundsException thrown while laying out children
 * is caught instead of propagating. The exception is reported through Log2 under TAG and passed to
 * the optional listener, and the rest of that layout pass is skipped.
 */
package com.elvavik.library.core.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.Log2;

public class LinearLayoutManagerWrapper extends LinearLayoutManager {

	public interface OnIndexErrorListener {
		void onIndexError(IndexOutOfBoundsException e);
	}

	public OnIndexErrorListener errorListener;

	public LinearLayoutManagerWrapper(Context context) {
		super(context);
	}

	public LinearLayoutManagerWrapper(Context context, int orientation, boolean shouldReverseLayout) {
		super(context, orientation, shouldReverseLayout);
	}

	/**
	 * Returns this, so the call can be chained after the constructor.
	 */
	public LinearLayoutManagerWrapper setErrorListener(OnIndexErrorListener errorListener) {
		this.errorListener = errorListener;
		return this;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			// Every caught exception is reported, whether or not a listener is set.
			Log2.reportErrorIf(true, TAG, e);
			if (errorListener != null) {
				errorListener.onIndexError(e);
			}
		}
	}

	public static final String TAG = LinearLayoutManagerWrapper.class.getSimpleName();
}
