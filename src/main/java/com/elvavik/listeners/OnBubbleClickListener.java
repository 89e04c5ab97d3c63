/*
 * Single-method callback that hands the clicked Android View to its implementer.
 */
package com.elvavik.listeners;

import android.view.View;

public interface OnBubbleClickListener
{
	public void onBubbleClick(View view);
}
