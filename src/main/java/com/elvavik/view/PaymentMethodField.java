/*
 * Wraps a titled text entry row used in a form. initView inflates the title and the entry, sizes
 * and pads the row, and makes a tap anywhere on the row move focus to the entry. The other methods
 * forward to the entry field for hints, input type, IME options, text watchers, editor actions and
 * error display. Callers can therefore configure the row without touching its children, though
 * getEditText exposes the field directly.
 */
package com.elvavik.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.activity.BaseActivity;

public class PaymentMethodField extends LinearLayout {

    private TextView titleView;
    private EditText entryField;

    public PaymentMethodField(Context context) {
        this(context, null);
    }

    public PaymentMethodField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentMethodField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_payment_method_field, this, true);

        titleView = (TextView)findViewById(R.id.wpmf_title);
        entryField = (EditText)findViewById(R.id.wpmf_entry);
        // Minimum height and padding come from dimension resources, so rows share one height; each
        // dimension is truncated to whole pixels.
        setMinimumHeight((int) getResources().getDimension(R.dimen.ticket_filter_section_height));
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.clickable_listitem));

        int padding = (int) getResources().getDimension(R.dimen.ticket_filter_padding);
        setPadding(padding, padding, padding, padding);
        entryField.setEnabled(true);

        // Taps on the row outside the entry become a focus request, so the whole row acts as the
        // input target until setCustomOnClickListener replaces this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                entryField.requestFocus();
            }
        });
    }

    public void setEntryImeOptions(int imeOptions) {
        entryField.setImeOptions(imeOptions);
    }

    public void setEntryInputType(int inputType) {
        entryField.setInputType(inputType);
    }

    public void setEntryHint(String hint) {
        entryField.setHint(hint);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * With cursorToLeft true, the selection is set to the text length, which puts the cursor after
     * the last character. Otherwise the cursor stays where setText leaves it.
     */
    public void setEntry(String entryValue, boolean cursorToLeft) {
        if (cursorToLeft) {
            entryField.setText(entryValue);
            entryField.setSelection(entryField.getText().length());
        } else {
            entryField.setText(entryValue);
        }
    }

    public void addEntryTextWatcher(TextWatcher textWatcher) {
        entryField.addTextChangedListener(textWatcher);
    }

    public void setOnEditorActionListener(EditText.OnEditorActionListener onEditorActionListener) {
        entryField.setOnEditorActionListener(onEditorActionListener);
    }

    public String getEntryValue() {
        return entryField.getText().toString();
    }

    /**
     * Passing false blocks focus in both touch and non-touch mode and drops the key listener.
     * Typed keys then no longer change the text, while the value still shows.
     */
    public void setEditable(boolean enabled) {
        entryField.setFocusable(enabled);
        entryField.setLongClickable(enabled);
        entryField.setFocusableInTouchMode(enabled);
        if (!enabled) {
            entryField.setKeyListener(null);
        }
    }

    /**
     * Replaces the focus-on-tap listener from initView and sets the same listener on the entry, so
     * a tap reaches it whether it lands on the row or on the field.
     */
    public void setCustomOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        entryField.setOnClickListener(onClickListener);
    }

    public void requestEntryFocus() {
        entryField.requestFocus();
    }

    public EditText getEditText() {
        return entryField;
    }

    /**
     * Focus moves to the entry only when it can take focus, so a row made read-only through
     * setEditable still shows the error without grabbing focus.
     */
    public void showError(BaseActivity activity, String errorMessage) {
        if (entryField.isFocusable()) {
            entryField.requestFocus();
        }
        entryField.setError(errorMessage);
    }

    /**
     * Null removes the error that showError set.
     */
    public void clearError() {
        entryField.setError(null);
    }
}
