/*
 * Edit text with a title and a clear button that are visible only while the field has text.
 * addTextWatcher drives that switch through showState and resetState on every edit. clearText
 * empties the field and resets both, and setClearButtonListener wires the button to clearText.
 * initViews takes the title, hint, text sizes and colors from XML attributes.
 */
package com.elvavik.library.core.view;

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
import unnamed.Log2;

public class TitledEditText extends LinearLayout {
    public EditText editText;
    public TextView titleView;
    public ImageView clearButton;
    public boolean focusable = true;

    public TitledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public static EditText getEditText(TitledEditText text) {
        return text.editText;
    }
    public void addDefaultTextWatcher() {
        addTextWatcher(null);
    }

    /**
     * After each edit, an empty field calls resetState and a non-empty one calls showState; each
     * call adds another watcher to the same EditText.
     */
    public void addTextWatcher(TextWatcherCallback callback) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                Log2.logWarning(TitledEditText.class.getSimpleName(), "onTextChanged");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log2.logWarning(TitledEditText.class.getSimpleName(), "afterTextChanged");
                if(getEditText(TitledEditText.this).getText().length() == 0)
                    resetState();
                else
                    showState();
            }
        });
    }

    /**
     * setText triggers any added watcher, which already resets; the explicit resetState covers a
     * view with no watcher.
     */
    public void clearText() {
        getEditText().setText("");
        resetState();
    }

    public void hideClearButton() {
        clearButton.setVisibility(INVISIBLE);
    }

    /**
     * INVISIBLE keeps the space of the title and the button, so the field does not shift when they
     * appear.
     */
    public void resetState() {
        hideClearButton();
        hideTitle();
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getXImageView() {
        return clearButton;
    }

    /**
     * Inflates and caches the children, and every other method relies on this having run from the
     * constructor. Without attrs, the layout's own defaults remain.
     */
    public final void initViews(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.titled_edit_text, this, true);
        this.setOrientation(LinearLayout.VERTICAL);
        editText = findViewById(R.id.EDIT_TEXT);
        titleView = findViewById(R.id.TITLE_VIEW);
        clearButton = findViewById(R.id.CLEAR_BUTTON);
        editText.setMaxLines(1);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TitledEditText);
            CharSequence title = array.getText(R.styleable.TitledEditText_titleText);
            titleView.setText(title);
            CharSequence hint = array.getText(R.styleable.TitledEditText_android_hint);
            editText.setHint(hint);
            // Sizes are read as whole pixels and applied in px; 0 or a missing attribute keeps the
            // layout's size.
            float titleSize = array.getDimensionPixelSize(R.styleable.TitledEditText_titleSize, 0);
            if (titleSize > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }
            float fontSize = array.getDimensionPixelSize(R.styleable.TitledEditText_android_textSize, 0);
            if (fontSize > 0) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }
            // opaque ARGB colors are negative ints, so only 0 means "not set"
            int titleColor = array.getColor(R.styleable.TitledEditText_titleColor, 0);
            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }
            int fontColor = array.getColor(R.styleable.TitledEditText_android_textColor, 0);
            if (fontColor != 0) {
                editText.setTextColor(fontColor);
            }
            array.recycle();
        }
    }

    public void setClearButtonListener() {
        clearButton.setOnClickListener(v -> clearText());
    }

    public void hideTitle() {
        titleView.setVisibility(View.INVISIBLE);
    }

    public void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void showClearButton() {
        clearButton.setVisibility(View.VISIBLE);
    }

    public void showState() {
        showClearButton();
        showTitle();
    }

    public void setEditTextFocuable(boolean focuable) {
        this.editText.setFocusable(focuable);
    }

    /**
     * A non-null error hides the clear button. A null error clears the message but does not show
     * the button again; that waits for the next text change.
     */
    public void setError(CharSequence error) {
        if (error != null) {
            hideClearButton();
        }
        editText.setError(error);
    }

    public interface TextWatcherCallback {
    }
}
