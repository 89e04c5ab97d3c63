/*
 * A toggle built from a CheckBox and a label inside a button-styled RelativeLayout. A tap anywhere
 * on the layout flips the box and then calls the caller's listener. When showBoxOnCheck is set,
 * the box holder is visible only while the box is checked; otherwise it stays visible. XML
 * attributes set the label, text size, label placement and that flag at construction.
 */
package com.elvavik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.attr.Styleables;

/**
 * A checkbox that can look like a button instead.
 */
public class CheckButton extends RelativeLayout {

    private TextView labelView;
    private View checkboxHolder;
    private CheckBox checkBox;
    private boolean showBoxOnCheck;

    public CheckButton(Context context) {
        this(context, null);
    }

    public CheckButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_checkbutton, this, true);
        // Elevation is set below only from API 21, since the method does not exist before that.
        setBackgroundResource(R.drawable.bit_button);

        // Elevation is only available from Lollipop
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(getResources().getDimension(R.dimen.basic_elevation));
        }

        checkBox = (CheckBox) findViewById(R.id.cb_check);
        labelView = (TextView) findViewById(R.id.cb_text);
        checkboxHolder = findViewById(R.id.cb_checkbox_holder);
        FrameLayout textHolder = (FrameLayout) findViewById(R.id.cb_text_holder);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.CheckButton);

            labelView.setText(a.getText(0));

            // The default of 0 means the text size changes only for a positive dimension;
            // otherwise the layout's size stays.
            int fontSize = a.getDimensionPixelSize(2, 0);
            if (fontSize > 0) {
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }

            // Adding RIGHT_OF with anchor 0 clears that rule, so the text holder is no longer
            // placed to the right of the checkbox.
            if (a.getBoolean(1, false)) {
                RelativeLayout.LayoutParams params = (LayoutParams) textHolder.getLayoutParams();
                params.addRule(RIGHT_OF, 0);
                textHolder.setLayoutParams(params);
            }

            // Without attrs this call is skipped, so showBoxOnCheck stays false and the holder
            // keeps its layout visibility.
            setShowBoxOnCheck(a.getBoolean(3, false));

            a.recycle();
        }

        // Goes through the override below, which installs the toggling wrapper even with no caller
        // listener, so taps toggle from the start.
        setOnClickListener(null);
        setMinimumHeight((int) getResources().getDimension(R.dimen.checkbutton_height));
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // Each call replaces the previous wrapper. The box is toggled and its visibility updated
        // before the caller's listener runs, so the listener sees the new checked state.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox.toggle();
                updateBoxVisibility();

                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Changes the state without calling the click listener, but still keeps the holder's
     * visibility in sync.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        updateBoxVisibility();
    }

    public void setCheckedButtonText(String string) {
        labelView.setText(string);
    }

    /**
     * Turning the flag on syncs the holder with the current checked state at once; turning it off
     * forces the holder visible.
     */
    public void setShowBoxOnCheck(boolean showBoxOnCheck) {
        this.showBoxOnCheck = showBoxOnCheck;

        if (showBoxOnCheck) {
            updateBoxVisibility();
        } else {
            checkboxHolder.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing when showBoxOnCheck is false, which leaves the holder visible.
     */
    private void updateBoxVisibility() {
        if (showBoxOnCheck) {
            if (checkBox.isChecked()) {
                checkboxHolder.setVisibility(View.VISIBLE);
            } else {
                checkboxHolder.setVisibility(View.GONE);
            }
        }
    }
}
