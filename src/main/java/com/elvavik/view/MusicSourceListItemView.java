/*
 * Selectable list row with a music source logo, an optional text label and a checkbox. A click
 * anywhere on the row toggles the checkbox and then reports the new checked state to the listener,
 * if one is set. Colours for the checkbox, logo and text can be set, and disabling the row turns
 * all three grey.
 */
package com.elvavik.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.elvavik.R;

import unnamed.Log2;

public class MusicSourceListItemView extends RelativeLayout
{
    public ImageView logo;
    public TextView sourceText;
    public AppCompatCheckBox checkBox;

    /**
     * Null until it is set; clicks still toggle the checkbox without it.
     */
    public SelectedStatusChangedListener selectedStatusChangedListener;

    public interface SelectedStatusChangedListener
    {
        void onSelectedStatusChanged(boolean selected);
    }

    public MusicSourceListItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public MusicSourceListItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs)
    {
        LayoutInflater.from(getContext()).inflate(R.layout.listitem_music_source, this, true);

        checkBox = (AppCompatCheckBox) findViewById(R.id.lms_checkbox);
        logo = (ImageView) findViewById(R.id.lms_source_logo);
        sourceText = (TextView) findViewById(R.id.lms_source_text);

        setOnClickListener(view -> {
            checkBox.toggle();
            if (selectedStatusChangedListener != null) {
                selectedStatusChangedListener.onSelectedStatusChanged(isChecked());
                Log2.debugValue("is selected?", isChecked());
            } else
                Log2.debugMessage("SelectedStatusChangedListener is null!");
        });
    }

    public boolean isChecked()
    {
        return checkBox.isChecked();
    }

    public void setCheckBoxColors(int checkedColor, int uncheckedColor)
    {
        // Order matters here: ColorStateList uses the first state set that matches, and the empty
        // set matches every state. Example: a checked box matches the first row and gets
        // checkedColor, while an unchecked one falls through to the second.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };

        // Both arguments are colour resource ids, turned into colour values here in the same order
        // as states.
        int[] colors = new int[]{
                ContextCompat.getColor(checkBox.getContext(), checkedColor),
                ContextCompat.getColor(checkBox.getContext(), uncheckedColor)
        };

        CompoundButtonCompat.setButtonTintList(this.checkBox, new ColorStateList(states, colors));
    }

    public CheckBox getCheckBox()
    {
        return checkBox;
    }

    public String getSourceText() {
        return sourceText.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Only disabling changes the colours; enabling the row again leaves the grey colours in
        // place.
        if (!enabled) {
            logo.setColorFilter(ResourcesCompat.getColor(sourceText.getResources(), R.color.button_disabled, null));
            sourceText.setTextColor(ContextCompat.getColor(sourceText.getContext(), R.color.button_disabled));
            CompoundButtonCompat.setButtonTintList(checkBox, ContextCompat.getColorStateList(checkBox.getContext(), R.color.button_disabled));
        }
    }

    /**
     * This sets the box directly and does not notify selectedStatusChangedListener; only row
     * clicks do.
     */
    public void setIsChecked(boolean checked)
    {
        checkBox.setChecked(checked);
    }

    public void setLogo(int resId)
    {
        logo.setImageResource(resId);
    }

    public void setLogoColor(int color)
    {
        // color is a colour resource id, not a colour value.
        logo.setColorFilter(ContextCompat.getColor(getContext(), color));
    }

    public void setSelectedStatusChangedListener(SelectedStatusChangedListener selectedStatusChangedListener)
    {
        this.selectedStatusChangedListener = selectedStatusChangedListener;
    }

    public void setSourceText(String source)
    {
        // Showing the text shrinks the logo to 36dp and places the text to its right; for example,
        // at a density of 2.0, 36 dip becomes 72 px. addRule(LEFT_OF, 0) clears any LEFT_OF anchor
        // on the logo.
        sourceText.setVisibility(View.VISIBLE);
        LayoutParams logoLayoutParams = (LayoutParams) logo.getLayoutParams();
        logoLayoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        logoLayoutParams.addRule(LEFT_OF, 0);
        LayoutParams textLayoutParams = (LayoutParams)sourceText.getLayoutParams();
        textLayoutParams.addRule(RIGHT_OF, logo.getId());
        sourceText.setText(source);

    }
}
