/*
 * A plain text-entry variant of the payment method field. It supplies its layout and looks up the
 * entry by id on each call instead of caching it.
 */
package com.elvavik.library.ticketing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elvavik.library.ticketing.R;

public class PaymentMethodField extends AbsPaymentMethodField {

    public PaymentMethodField(Context context) {
        super(context);
    }

    public PaymentMethodField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentMethodField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.widget_payment_method_field;
    }

    /**
     * The base class calls this once during construction and keeps the result, so the lookup does
     * not repeat afterwards.
     */
    @Override
    protected EditText getEntry() {
        return findViewById(R.id.wpmf_entry);
    }
}
