/*
 * Holder for the row shown when a list has no items; an optional height moves the message down
 * with a top margin, and setEmptyListMessage sets its text.
 */
package com.elvavik.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvavik.R;

public class EmptyListViewHolder extends RecyclerView.ViewHolder {
	
	private TextView mEmptyListTextView;
    
    public EmptyListViewHolder(View itemView) {
       this(itemView, 0);
    }
    
    public EmptyListViewHolder(View itemView, int layoutHeight) {
    	super(itemView);
        mEmptyListTextView = (TextView) itemView.findViewById(R.id.empty_textview);
        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) mEmptyListTextView.getLayoutParams();

        // Half the text size is taken off so the middle of the text, not its top, sits near the
        // given height; for example 400 with 40px text gives a top margin of 380. A height of zero
        // or less keeps the layout's own top margin.
        if(layoutHeight > 0) {
        	layoutHeight -= mEmptyListTextView.getTextSize()/2;
        }
        
        params.setMargins(params.leftMargin, // left
                layoutHeight <= 0 ? params.topMargin : layoutHeight, // top
                params.rightMargin, // right
                params.bottomMargin); // bottom
    }
    
    public void setEmptyListMessage(String valueText) {
    	mEmptyListTextView.setText(valueText);
    }

}
