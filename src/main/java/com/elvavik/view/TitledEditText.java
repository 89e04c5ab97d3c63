/*
 * Combines a single-line entry field with a title above it and a clear icon. applyAttributes
 * inflates the three views and applies the title text, hint, sizes and colors set in XML. The
 * indicator methods switch the title and the icon between visible and invisible. setListeners
 * wires the icon to clear the text and adds a watcher that shows or hides both indicators after
 * every edit.
 */
package com.elvavik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.attrs.Styleables;

/**
 * An EditText with a TextView title and a clear button.
 * Once listeners are set, the title and the clear button are shown only while the text is not empty.
 */
public class TitledEditText extends LinearLayout {
    private TextView titleView;
    private EditText editText;
    private ImageView clearImage;

    public TitledEditText(Context context) {
        super(context, null);
        applyAttributes(null);
    }

    public TitledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public TitledEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.edit_text_with_title, this, true);
        setOrientation(VERTICAL);

        editText = (EditText)findViewById(R.id.etwt_edit_text);
        titleView = (TextView)findViewById(R.id.etwt_text_view);
        clearImage = (ImageView)findViewById(R.id.etwt_x_image_view);

        editText.setMaxLines(1);

        // Attribute positions in Styleables.CheckButton: 0 title, 1 hint, 2 title size, 3 entry
        // size, 4 entry color, 5 title color. A missing title or hint reads as null, which clears
        // any title or hint set in the layout.
        if (attrs != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, Styleables.CheckButton);
            CharSequence tmpTextString = obtainStyledAttributes.getText(0);

            titleView.setText(tmpTextString);

            CharSequence hintText = obtainStyledAttributes.getText(1);
            editText.setHint(hintText);

            // A missing size reads as 0 and leaves the layout's size in place.
            float tmpTextSize = obtainStyledAttributes.getDimensionPixelSize(2, 0);
            if (tmpTextSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpTextSize);
            }

            float tmpEditSize = obtainStyledAttributes.getDimensionPixelSize(3, 0);
            if (tmpEditSize > 0) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpEditSize);
            }

            // Opaque colors are negative ints, so only the unset default 0 is skipped
            int tmpTextColor = obtainStyledAttributes.getColor(5, 0);
            if (tmpTextColor != 0) {
                titleView.setTextColor(tmpTextColor);
            }

            int tmpEditColor = obtainStyledAttributes.getColor(4, 0);
            if (tmpEditColor != 0) {
                editText.setTextColor(tmpEditColor);
            }

            obtainStyledAttributes.recycle();
        }
    }

    /**
     * With listeners set, emptying the text already resets the indicators through the watcher. The
     * direct call also covers use before setListeners.
     */
    public void clearText(){
        getEditText().setText("");
        resetIndicators();
    }

    /**
     * INVISIBLE keeps the space of the title and the icon, so the field does not move when they
     * appear or vanish.
     */
    public void resetIndicators() {
        hideClearButton();
        hideTitle();
    }

    public void showIndicators() {
        showClearButton();
        showTitle();
    }

    /**
     * Sets only whether the field can take focus; passing true allows focus again.
     */
    public void setEditTextFocuable(boolean visibility){
        editText.setFocusable(visibility);
    }

    public void hideTitle(){
        titleView.setVisibility(INVISIBLE);
    }

    public void showTitle(){
        titleView.setVisibility(VISIBLE);
    }

    public EditText getEditText(){
        return editText;
    }

    public TextView getTitleTextView(){
        return titleView;
    }

    public ImageView getXImageView(){
        return clearImage;
    }

    public void hideClearButton(){
        clearImage.setVisibility(INVISIBLE);
    }

    /**
     * A non-null error hides the clear icon. Null only removes the error and leaves the icon as it
     * was; with listeners set, the next edit shows the icon again.
     */
    public void setError(CharSequence errorText) {
        if (errorText != null) {
            hideClearButton();
        }
        editText.setError(errorText);
    }

    public void showClearButton(){
        clearImage.setVisibility(VISIBLE);
    }

    /**
     * Meant to be called once: addTextChangedListener keeps every watcher added, so each call adds
     * another watcher.
     */
    public void setListeners() {
        clearImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearText();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides both indicators, and any character shows them. For example,
                // typing "a" into an empty field reveals the title and the icon.
                if (editText.getText().toString().equals("")) {
                    resetIndicators();
                } else {
                    showIndicators();
                }
            }
        });
    }
}
