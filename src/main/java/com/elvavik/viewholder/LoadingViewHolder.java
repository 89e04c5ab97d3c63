/*
 * Holder for the loading spinner row; an optional height moves the spinner down with a top margin,
 * and the changed params are set back on the spinner.
 */
package com.elvavik.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvavik.R;

public class LoadingViewHolder extends SimpleViewHolder {
	         
	    public LoadingViewHolder(View itemView) {
	       this(itemView, 0);
	    }
	    
	    public LoadingViewHolder(View itemView, int layoutHeight) {
	    	super(itemView);
	    	ProgressBar loadingSpinner = (ProgressBar) itemView.findViewById(R.id.loading_spinner);
	        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) loadingSpinner.getLayoutParams();
	        
	        // Half the spinner's layout height is taken off so its middle sits near the given
	        // height; for example 400 with a 64px spinner gives 368. A height of zero or less
	        // keeps the layout's own top margin.
	        if(layoutHeight > 0) {
	        	layoutHeight -= params.height / 2;
	        }
	        
	        params.setMargins(params.leftMargin, // left
	                layoutHeight <= 0 ? params.topMargin : layoutHeight, // top
	                params.rightMargin, // right
	                params.bottomMargin); // bottom
	        loadingSpinner.setLayoutParams(params);
	    }
}
