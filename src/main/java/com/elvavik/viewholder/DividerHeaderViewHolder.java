/*
 * Holder for a section header row: the constructor inflates the header layout against the parent
 * without attaching it, because RecyclerView attaches rows itself, and setTitle writes the label.
 */
package com.elvavik.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavik.R;

public class DividerHeaderViewHolder extends RecyclerView.ViewHolder {
	
	private TextView mTitle;
	
	public DividerHeaderViewHolder(Context context, ViewGroup parent) {
		super(LayoutInflater.from(context)
                .inflate(R.layout.header_list_divider, parent, false));
		mTitle = (TextView) itemView.findViewById(R.id.wlhd_title);
	}
	
	public void setTitle(String title) {
		mTitle.setText(title);
	}

}
