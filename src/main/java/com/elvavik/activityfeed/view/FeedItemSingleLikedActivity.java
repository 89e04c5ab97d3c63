/*
 * Single feed card whose body is a container into which callers place a view for the liked item.
 */
package com.elvavik.activityfeed.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.elvavik.R;

public class FeedItemSingleLikedActivity extends AbsFeedItemSingleView {

    private FrameLayout likedContainer;

    public FeedItemSingleLikedActivity(Context context) {
        super(context);
    }

    @Override
    protected void initChildViews() {
        likedContainer = (FrameLayout) findViewById(R.id.fila_liked_container);
    }

    /**
     * Each call adds another child without removing earlier ones.
     */
    public void addLikedView(View likedView) {
        likedContainer.addView(likedView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.aaf_item_liked_activity;
    }
}
