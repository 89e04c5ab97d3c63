/*
 * Base row holder for a settings list whose rows have a title, a checkbox and a bottom divider. A
 * click on the row toggles the checkbox, and the checkbox listener then reports the row's adapter
 * position to an OnCheckChangedListener. In single-selection mode a click on a checked row leaves
 * it checked and reports the position directly instead. buildItem binds the caption and the
 * checked state with the checkbox listener detached, so binding itself reports nothing.
 */
package com.elvavik.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.util.Print;

public abstract class AbsCheckableSettingsListItemViewHolder extends RecyclerView.ViewHolder {
	
	protected TextView mTitle;
	protected CheckBox mCheckBox;
	protected View mBottomLine;
    private OnCheckChangedListener mCheckedChangeListener; 
    private boolean mSingleSelectionEnabled;
	
	public AbsCheckableSettingsListItemViewHolder(View itemView) {
		super(itemView);
		mTitle = (TextView) itemView.findViewById(R.id.ls_title);
		mCheckBox = (CheckBox) itemView.findViewById(R.id.ls_checkbox);
		mBottomLine = itemView.findViewById(R.id.ls_bottom_line);
		
		// This overridable method runs inside the constructor, before any subclass fields are
		// initialised; setSingleSelectionEnabled can change the mode afterwards.
		mSingleSelectionEnabled = shouldEnableSingleSelection();
		
		itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	// A checked row cannot be unchecked here, but the listener still gets the
            	// position, the same call a toggle would have made through mCheckboxViewListener.
            	if(mSingleSelectionEnabled && mCheckBox.isChecked()) {
            		Print.log("Can't deselect options in single selection mode");
            		if(mCheckedChangeListener != null) mCheckedChangeListener.onCheckChanged(getAdapterPosition());
            	} else {
            		mCheckBox.toggle();
            	}
            }
        });
	}
	
	/**
	 * Override method for special case where only one element can be checked at any time
	 */
	public boolean shouldEnableSingleSelection() {
		return false;
	}
	
	protected abstract boolean isNextItemHeader();
	
	public void buildItem(String caption, boolean isChecked) {
		mTitle.setText(caption);
		// With the listener detached, setChecked on a recycled row does not report a change; the
		// listener is attached again right after.
		mCheckBox.setOnCheckedChangeListener(null);
		mCheckBox.setChecked(isChecked);
		mCheckBox.setOnCheckedChangeListener(mCheckboxViewListener);
		
		// INVISIBLE hides the divider above a header row but keeps its space, so rows keep the
		// same height.
		if (isNextItemHeader()) {
			mBottomLine.setVisibility(View.INVISIBLE);
		} else {
			mBottomLine.setVisibility(View.VISIBLE);
		}
	}
	
	 private CompoundButton.OnCheckedChangeListener mCheckboxViewListener = 
	 		new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	// getAdapterPosition returns RecyclerView.NO_POSITION when the holder is no longer
        	// bound.
        	if(mCheckedChangeListener != null) mCheckedChangeListener.onCheckChanged(getAdapterPosition());
        }
    };
    
    public interface OnCheckChangedListener {
    	public void onCheckChanged(int position);
    }
    
    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
    	mCheckedChangeListener = listener;
    }
    
    public void setSingleSelectionEnabled(boolean enableSingleSelectionEnabled) {
    	mSingleSelectionEnabled = enableSingleSelectionEnabled;
    }

}
