/*
 * Centered bar with a colored background that inflates a SmoothProgressBar layout and keeps the
 * bar's visibility in step with its own.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import com.elvavik.R;

public class SmallLoadingBar extends LinearLayout {

    public SmoothProgressBar progressBar;

    public SmallLoadingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallLoadingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.small_loading_bar, this, true);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.SMALL_BAR_BACKGROUND));
        progressBar = findViewById(R.id.PROGRESS_BAR);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        progressBar.setVisibility(visibility);
    }

}
