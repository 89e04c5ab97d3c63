/*
 * A row-shaped field made of a title label and a text entry, inflated from a layout that each
 * subclass supplies along with the entry view inside it. Every constructor chains to the
 * three-argument one, which calls init to inflate the layout, look up both views and apply sizing,
 * background and padding. Tapping anywhere on the row focuses the entry. The public methods mostly
 * forward to that entry, so callers never need the inner view to read, fill, validate or lock the
 * field.
 */
package com.elvavik.library.ticketing.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.ticketing.R;

/**
 * Can be created programatically or from an XML layout. Has a title label and a {@link android.widget.EditText} used for entry
 */
public abstract class AbsPaymentMethodField extends LinearLayout {

    private TextView mTitle;
    private EditText mEntry;

    public AbsPaymentMethodField(Context context) {
        this(context, null);
    }

    public AbsPaymentMethodField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPaymentMethodField(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Runs inside the superclass constructor, so the subclass's getLayoutResId and getEntry are
     * called before the subclass constructor body or its field initializers have run. Overrides
     * must not depend on subclass state set there.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);

        mTitle = findViewById(R.id.wpmf_title);
        mEntry = getEntry();

        // The dimension is read as a float in pixels and truncated to int. The same applies to the
        // padding below.
        setMinimumHeight((int) getResources().getDimension(R.dimen.ticket_filter_section_height));
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.clickable_listitem));

        // One value is applied to all four sides.
        int halfPadding = (int) getResources().getDimension(R.dimen.ticket_filter_padding);
        setPadding(halfPadding, halfPadding, halfPadding, halfPadding);

        mEntry.setEnabled(true);

        // This focus-on-tap behaviour is replaced if setCustomOnClickListener is called later.
        setOnClickListener(view -> mEntry.requestFocus());
    }

    protected abstract int getLayoutResId();

    protected abstract EditText getEntry();

    public void addTextChangedListener(TextWatcher textWatcher) {
        mEntry.addTextChangedListener(textWatcher);
    }

    public void clearError() {
        mEntry.setError(null);
    }

    public EditText getEditText() {
        return mEntry;
    }

    public String getEntryValue() {
        return mEntry.getText().toString();
    }

    /**
     * Focus moves to the entry only when it is focusable, so a field locked by setEditable(false)
     * still shows the error without taking focus.
     */
    public void onError(final BaseActivity activity, String errorMessage) {
        if (mEntry.isFocusable()) {
            mEntry.requestFocus();
        }

        mEntry.setError(errorMessage);
    }

    public void requestFocusForEntry() {
        mEntry.requestFocus();
    }

    /**
     * Sets the listener on both the row and the entry, so a tap on either reaches it. This also
     * replaces the focus-on-tap listener set in init.
     */
    public void setCustomOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        mEntry.setOnClickListener(listener);
    }

    /**
     * Passing false also removes the key listener so no typing is possible. Passing true
     * afterwards restores focus and long-click but does not set a key listener again.
     */
    public void setEditable(boolean editable) {
        mEntry.setFocusable(editable);
        mEntry.setLongClickable(editable);
        mEntry.setFocusableInTouchMode(editable);

        if (!editable) {
            mEntry.setKeyListener(null);
        }
    }

    public void setEntryHint(String hint) {
        mEntry.setHint(hint);
    }

    public void setEntryImeOptions(int imeOptions) {
        mEntry.setImeOptions(imeOptions);
    }

    public void setEntryInputType(int valueType) {
        mEntry.setInputType(valueType);
    }

    /**
     * With useCursor true the caret is placed after the last character. For "1234" the selection
     * becomes 4.
     */
    public void setEntryValue(String value, boolean useCursor) {
        if (useCursor) {
            mEntry.setText(value);
            mEntry.setSelection(mEntry.getText().length());
        } else {
            mEntry.setText(value);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        mEntry.setOnEditorActionListener(onEditorActionListener);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
