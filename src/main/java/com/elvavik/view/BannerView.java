/*
 * A banner strip driven by show, which sets the message, an optional leading image and a click
 * listener on the whole banner. hide reverses all of that: it clears the text, hides the image and
 * drops the listener, so the next show starts fresh. The close button has its own listener, set
 * only through setCloseListener and left in place by hide.
 */
package com.elvavik.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.R;

/**
 * Banner view showing a message with an optional image and a close button.
 */
public class BannerView extends RelativeLayout {

    private TextView messageView;
    private ImageView startImage;
    private View closeButton;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_bottom_banner, this, true);
        // The background color is set in code after inflation rather than taken from the layout.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bit_button_pressed));

        messageView = (TextView) findViewById(R.id.wbb_text);
        startImage = (ImageView) findViewById(R.id.wbb_start_image);
        closeButton = findViewById(R.id.wbb_close_image);
    }

    /**
     * Resolves the string resource, then delegates to show.
     */
    public void showMessageRes(int messageResId, int imageRes, OnClickListener clickListener) {
        show(getContext().getString(messageResId), imageRes, clickListener);
    }

    public void show(String message, int imageRes, OnClickListener clickListener) {
        setVisibility(View.VISIBLE);
        messageView.setText(message);

        // An imageRes of zero, the value that means no resource, or any negative value hides the
        // image instead of setting it.
        if (imageRes > 0) {
            startImage.setImageResource(imageRes);
            startImage.setVisibility(View.VISIBLE);
        } else {
            startImage.setVisibility(View.GONE);
        }

        // Replaces any listener from an earlier show call.
        setOnClickListener(clickListener);
    }

    public void hide() {
        setVisibility(View.GONE);
        startImage.setVisibility(View.GONE);
        messageView.setText("");
        setOnClickListener(null);
    }

    public void setCloseListener(OnClickListener clickListener) {
        closeButton.setOnClickListener(clickListener);
    }
}
