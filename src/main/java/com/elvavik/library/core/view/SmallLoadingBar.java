package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import unnamed.ArtistViewIds;
import unnamed.ColorRes;
import unnamed.ItemLayouts;

/**
 * A centered loading strip. Its SmoothProgressBar comes from the inflated layout.
 */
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
        LayoutInflater.from(getContext()).inflate(ItemLayouts.SMALL_LOADING_BAR, this, true);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.SMALL_BAR_BACKGROUND));
        progressBar = findViewById(ArtistViewIds.PROGRESS_BAR);
    }

    /**
     * The progress bar gets the same visibility, so it is hidden and shown together with the
     * strip.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        progressBar.setVisibility(visibility);
    }

}
