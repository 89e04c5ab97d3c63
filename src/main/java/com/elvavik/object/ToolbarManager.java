/*
 * Holds references to one screen's toolbar, tab layout, image view and two text views so they can
 * be handed around as a single object. Each setter only stores its argument and each getter
 * returns it, with no null checks. A field stays null until its setter runs.
 */
package com.elvavik.object;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

public class ToolbarManager {
    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private ImageView mImageView;
    /**
     * The title and subtitle are TextView references, not strings, so setTitle swaps which view is
     * held and does not change any text on screen.
     */
    private TextView mTitle;
    private TextView mSubtitle;

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        this.mToolbar = toolbar;
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.mTabLayout = tabLayout;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImageView(ImageView imageView) {
        this.mImageView = imageView;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public void setTitle(TextView title) {
        this.mTitle = title;
    }

    public TextView getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(TextView subtitle) {
        this.mSubtitle = subtitle;
    }
}
