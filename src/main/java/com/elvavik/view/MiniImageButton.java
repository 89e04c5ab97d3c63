/*
 * Builds a compact button from an inflated layout that holds an image and a label. Construction
 * inflates the layout and applies the background and elevation. It then reads the label text,
 * label size and drawable from XML attributes. The label is hidden whenever it is empty, both
 * after inflation and after each setText.
 */
package com.elvavik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.attrs.Styleables;
import com.elvavik.util.Logger;

/**
 * A button that shows a small image and an optional text.
 */
public class MiniImageButton extends RelativeLayout {

    private static final String TAG = MiniImageButton.class.getSimpleName();

    private TextView text;
    private ImageView image;

    public MiniImageButton(Context context) {
        this(context, null);
    }

    public MiniImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniImageButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    /**
     * Runs once per instance from the constructor. The inflate must come first, because the two
     * child lookups below find views from that layout.
     */
    private void applyAttributes(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mini_image_button, this, true);
        setBackgroundResource(R.drawable.bit_button);
        // Elevation is set only on API 21 and up, where View.setElevation exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(getResources().getDimension(R.dimen.basic_elevation));
        }

        image = (ImageView)findViewById(R.id.mib_image);
        text = (TextView) findViewById(R.id.mib_text);
        if (attrs != null) {
            // Indices 0, 1 and 2 are positions in the Styleables.MiniImageButton array: text, text
            // size and drawable. Each read is skipped or has no effect when its attribute is
            // missing.
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, Styleables.MiniImageButton);
            CharSequence tmpTextString = obtainStyledAttributes.getText(0);
            Logger.log(TAG, "setting text from xml", tmpTextString);
            text.setText(tmpTextString);

            // A missing size reads as 0, so the layout's own text size stays.
            float tmpTextSize = obtainStyledAttributes.getDimensionPixelSize(1, 0);
            if (tmpTextSize > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpTextSize);
            }

            final Drawable imageDrawable = obtainStyledAttributes.getDrawable(2);
            if (imageDrawable != null) {
                image.setImageDrawable(imageDrawable);
            }

            // The TypedArray is released only after all three values have been read.
            obtainStyledAttributes.recycle();
        }
        updateTextVisibility();

        // In View, this marks the button clickable even with no listener yet; a later
        // setOnClickListener replaces the null.
        setOnClickListener(null);

        setMinimumHeight((int) getResources().getDimension(R.dimen.checkbutton_height));
    }

    /**
     * The label is shown only for non-empty text. An empty or missing XML text leaves it GONE, so
     * it takes no space.
     */
    private void updateTextVisibility() {
        if (text.getText().toString() != null && text.getText().toString().length() != 0) {
            text.setVisibility(VISIBLE);
        } else {
            text.setVisibility(GONE);
        }
    }

    public void setText(String tmpString) {
        text.setText(tmpString);
        updateTextVisibility();
    }

    public ImageView getImage() {
        return image;
    }

    /**
     * GONE removes the image from the layout rather than only hiding it.
     */
    public void setImageVisibile(boolean visible) {
        image.setVisibility(visible ? VISIBLE : GONE);
    }
}
