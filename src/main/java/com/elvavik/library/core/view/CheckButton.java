/*
 * A tappable row that wraps a CheckBox and a label in an inflated layout, plus a separate box view
 * whose visibility can follow the checked state. initView wires up the children, reads the XML
 * attributes and installs the click wrapper. setChecked, clicks and setShowBoxOnCheck all go
 * through updateBoxVisibility, which keeps the box in step with the CheckBox.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.R;

public class CheckButton extends RelativeLayout {
    public String TAG = CheckButton.class.getSimpleName();

    public TextView labelView;
    public CheckBox checkBox;

    public View boxView;

    public boolean showBoxOnCheck;

    public CheckButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(attrs);
    }

    /**
     * Runs from the constructor; the other methods dereference checkBox, labelView or boxView,
     * which are assigned only here.
     */
    public final void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.check_button, this, true);

        setBackgroundResource(R.drawable.check_button_background);
        setElevation(getResources().getDimension(R.dimen.CHECK_BUTTON_ELEVATION));

        checkBox = (CheckBox) findViewById(R.id.CHECK_BUTTON_CHECKBOX);
        labelView = (TextView) findViewById(R.id.CHECK_BUTTON_LABEL);

        boxView = findViewById(R.id.CHECK_BUTTON_BOX);
        boxView.setBackgroundResource(R.drawable.box_checked);

        FrameLayout checkContainer = (FrameLayout) findViewById(R.id.CHECK_BUTTON_CONTAINER);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CheckButton);
            CharSequence validationText = array.getText(R.styleable.CheckButton_android_text);
            labelView.setText(validationText);

            // getDimensionPixelSize returns pixels, so the size is applied with the PX unit; a
            // missing attribute yields 0 and keeps the layout's own text size.
            float textSize = array.getDimensionPixelSize(R.styleable.CheckButton_android_textSize, 0);
            if (textSize > 0) {
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            boolean fullWidth = array.getBoolean(R.styleable.CheckButton_labelFullWidth, false);
            if (fullWidth) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) checkContainer.getLayoutParams();
                // A subject of 0 drops the RIGHT_OF anchor, so the check container is no longer
                // placed to the right of another view.
                params.addRule(RIGHT_OF, 0);
                checkContainer.setLayoutParams(params);
            }

            boolean showOnCheck = array.getBoolean(R.styleable.CheckButton_showBoxOnCheck, false);
            setShowBoxOnCheck(showOnCheck);

            array.recycle();
        }

        // Passing null still installs the toggling wrapper, so tapping the row toggles the
        // CheckBox even when no caller listener is set.
        setOnClickListener(null);
        setMinimumHeight((int) getResources().getDimension(R.dimen.CHECK_BUTTON_MIN_HEIGHT));
    }

    /**
     * Acts only when showBoxOnCheck is set; otherwise the VISIBLE state left by setShowBoxOnCheck
     * is kept.
     */
    public final void updateBoxVisibility() {
        if (showBoxOnCheck) {
            if (checkBox.isChecked()) {
                boxView.setVisibility(VISIBLE);
            } else {
                boxView.setVisibility(GONE);
            }
        }
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        updateBoxVisibility();
    }

    public void setCheckedButtonText(String text) {
        labelView.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        labelView.setEnabled(enabled);

        // boxView is assigned in initView; this guard covers a call made before that.
        if (boxView != null) {
            int boxResId;
            if (enabled) {
                boxResId = R.drawable.box_checked;
            } else {
                boxResId = R.drawable.box_unchecked;
            }

            boxView.setBackgroundResource(boxResId);
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // The CheckBox is toggled before the caller's listener runs, so that listener reads the
        // new checked state. When the row is disabled nothing toggles, but the caller's listener
        // is still invoked.
        super.setOnClickListener(v -> {
            if (isEnabled()) {
                checkBox.toggle();
                updateBoxVisibility();
            }

            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
    }

    public void setShowBoxOnCheck(boolean showOnCheck) {
        this.showBoxOnCheck = showOnCheck;

        if (showOnCheck) {
            updateBoxVisibility();
        } else {
            boxView.setVisibility(VISIBLE);
        }
    }
}
