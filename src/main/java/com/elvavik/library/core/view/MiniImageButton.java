/*
 * A compact clickable button made of an optional icon and a text label, inflated from
 * mini_image_button_layout and styled by the android:text, textSize, src and tint XML attributes.
 * initView wires up the child views and applies those attributes; updateLabel then hides an empty
 * label and spaces a non-empty one away from a visible icon. setText reruns that layout step, and
 * the enabled and selected states are passed down to the label so its colour state list can follow
 * them.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvavik.R;
import unnamed.Log2;

public class MiniImageButton extends FrameLayout {
    public static final String TAG = MiniImageButton.class.getSimpleName();

    public TextView label;
    public ImageView imageView;

    public MiniImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    public final void updateLabel() {
        // Empty or null text hides the label entirely.
        if (TextUtils.isEmpty(label.getText())) {
            label.setVisibility(GONE);
        } else {
            label.setVisibility(VISIBLE);
        }

        // If our image view is shown and we have some text, space out the text from the image/icon
        if (!TextUtils.isEmpty(label.getText()) && imageView.getVisibility() == VISIBLE) {
            // 8dp converted to pixels for the current screen density.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, label.getResources().getDisplayMetrics());
            // The cast assumes the label's parent in the inflated layout is a LinearLayout. The
            // margin is only ever set here and is never cleared when the icon is hidden later.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) label.getLayoutParams();
            lp.setMargins(margin, 0, 0, 0);
            label.setLayoutParams(lp);
        }
    }

    public final void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.mini_image_button_layout, this, true);
        setBackgroundResource(R.drawable.mini_button_background);
        setElevation(getResources().getDimension(R.dimen.miniButtonElevation));
        imageView = findViewById(R.id.miniButtonImage);
        label = findViewById(R.id.miniButtonLabel);
        label.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.miniButtonTextColor));

        // Read the text, text size, image and image color from XML attributes
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MiniImageButton);

            CharSequence text = a.getText(R.styleable.MiniImageButton_android_text);
            Log2.logTrace(TAG, "setting text from xml", text);
            label.setText(text);

            // 0 when the attribute is absent, which keeps the layout's text size; the value is
            // already in pixels, hence COMPLEX_UNIT_PX.
            float textSize = a.getDimensionPixelSize(R.styleable.MiniImageButton_android_textSize, 0);
            if (textSize > 0) {
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            Drawable imgDrawable = a.getDrawable(R.styleable.MiniImageButton_android_src);
            // The icon is made visible only when a source is given; otherwise it keeps its
            // visibility from the layout.
            if (imgDrawable != null) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageDrawable(imgDrawable);
            }

            // A tint of 0 counts as no tint, so a fully transparent tint cannot be set from XML.
            int finalColor = a.getColor(R.styleable.MiniImageButton_android_tint, 0);
            if (finalColor != 0) {
                setImageColorFilter(finalColor);
            }

            // Releases the TypedArray; every value must be read before this call.
            a.recycle();
        }

        // Runs after the attributes are applied, so visibility and margin reflect the text and
        // icon from XML.
        updateLabel();

        // Makes the view clickable
        setOnClickListener(null);

        setMinimumHeight((int) getResources().getDimension(R.dimen.miniButtonMinHeight));
    }

    public ImageView getImage() {
        return imageView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passed down so the label's colour state list shows the disabled colour.
        label.setEnabled(enabled);
    }

    // Color filter applied to the icon image displayed
    public void setImageColorFilter(int finalColor) {
        imageView.setColorFilter(finalColor);
    }

    public void setImageVisibile(boolean visible) {
        // Does not rerun updateLabel, so the label's left margin stays as it was.
        imageView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Passed down so the label's colour state list can show the selected colour.
        label.setSelected(selected);
    }

    public void setText(String text) {
        // Text first, then layout: updateLabel reads the new text to decide visibility and margin.
        label.setText(text);
        updateLabel();
    }
}
