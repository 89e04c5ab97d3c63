/*
 * Wraps an item view without caching child views or binding any data.
 */
package com.elvavik.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder
{
	public SimpleViewHolder (View itemView)
	{
		super(itemView);
	}
}
