/*
 * A payment method field whose entry is an AutoCompleteTextView that can show suggestions from an
 * adapter. It supplies its own layout, and it finds and caches the entry the first time the base
 * class asks for it during construction.
 */
package com.elvavik.library.ticketing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.elvavik.library.ticketing.R;

public class AutoCompletePaymentMethodField extends AbsPaymentMethodField {

    private AutoCompleteTextView mAutoCompleteTextView;

    public AutoCompletePaymentMethodField(Context context) {
        super(context);
    }

    public AutoCompletePaymentMethodField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompletePaymentMethodField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_payment_method_auto_complete;
    }

    /**
     * The base class calls this from its constructor. The first lookup is stored in the field, so
     * later calls and getEditText return the same view.
     */
    @Override
    protected AutoCompleteTextView getEntry() {
        if (mAutoCompleteTextView == null) {
            mAutoCompleteTextView = findViewById(R.id.wpmf_entry);
        }

        return mAutoCompleteTextView;
    }

    /**
     * Returns the cached field directly. It is filled by the base class's getEntry call during
     * construction.
     */
    @Override
    public AutoCompleteTextView getEditText() {
        return mAutoCompleteTextView;
    }

    /**
     * The bound requires the adapter to be both a ListAdapter and Filterable, which is what
     * AutoCompleteTextView.setAdapter accepts.
     */
    public <T extends ListAdapter & Filterable> void setAutoCompleteTextViewAdapter(T adapter) {
        mAutoCompleteTextView.setAdapter(adapter);
    }
}
