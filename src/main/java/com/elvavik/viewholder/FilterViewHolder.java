/*
 * Holder for a filter text box row. Any touch on the box notifies an OnFilterClickListener, and a
 * touch over the right-hand compound drawable clears the text and consumes the event. The search
 * action or a plain Enter key hides the keyboard through the given activity. Text changes reach
 * the caller through watchers added with setEditTextListener, and setFilterText restores text on
 * rebind without setting an equal value again.
 */
package com.elvavik.viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;

public class FilterViewHolder extends RecyclerView.ViewHolder {
	
	private EditText mFilter;
    
    private OnFilterClickListener mFilterClickListener;
    
    public FilterViewHolder(final BaseActivity activity, View itemView) {
       super(itemView);
       mFilter = (EditText) itemView.findViewById(R.id.lf_edittext);
       // right-hand compound drawable acts as the clear button
       final Drawable clearButton = mFilter.getCompoundDrawables()[2];
    
	    mFilter.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	        	// The action is not checked, so every down, move and up event calls the filter
	        	// click listener, often several times per tap.
	        	boolean consumedEvent = false;
	        	
	        	if(mFilterClickListener != null) {
	        		mFilterClickListener.onFilterClick();
	        	}
	            
	            // For example, width 600, right padding 16 and a 48px drawable make any x above
	            // 536 a clear tap. The touch is consumed even when the box is already empty, so
	            // the EditText does not handle it as well.
	            if (event.getX() > mFilter.getWidth() - mFilter.getPaddingRight() - clearButton.getIntrinsicWidth()) {
	            	if(mFilter.getText().toString().length() > 0) {
	            		mFilter.setText("");	
	            	}
	            	consumedEvent = true;
	            }
	
	            return consumedEvent;
	        }
        });
	    
	    mFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	    	@Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    		boolean consumedEvent = false;
	    		  // UNSPECIFIED with a key event is a hardware Enter key; only its down event is
	    		  // consumed, and the matching up event goes on to default handling.
	    		  if (actionId == EditorInfo.IME_ACTION_SEARCH ||
	    	                    ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && (event != null) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
	    			  		activity.hideKeyboard(mFilter);
	    	                consumedEvent = true;
	    	            }
	    		  return consumedEvent;
	        }
	    });
    }
    
    public void setEditTextListener(TextWatcher listener) {
    	// Each call adds another watcher; watchers added earlier stay attached.
    	mFilter.addTextChangedListener(listener);
    }
    
    /**
     * Shows the adapter's current filter text when the row is bound again; the same text is not
     * set twice, so the text watcher is not called back for it.
     */
    public void setFilterText(String text) {
        // A null argument counts as empty text, so passing null to an empty box changes nothing.
        if (!TextUtils.equals(mFilter.getText(), text == null ? "" : text)) {
            mFilter.setText(text);
        }
    }

    public String getEntry() {
    	return mFilter.getText().toString();
    }
    
    public interface OnFilterClickListener {
    	public void onFilterClick();
    }
    
    public void setOnFilterClickListener(OnFilterClickListener listener) {
    	mFilterClickListener = listener;
    }

}
