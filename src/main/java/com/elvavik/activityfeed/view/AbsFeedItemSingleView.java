/*
 * Abstract card base for single activity-feed items. It is built like the group version, but with
 * a FeedItemSingleFooterView footer and the card background color applied right after inflation.
 * Subclasses supply the layout and bind their own views in initChildViews, which runs last.
 */
package com.elvavik.activityfeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import feed.FeedItemOptions;
import com.elvavik.R;

public abstract class AbsFeedItemSingleView extends CardView {

    protected FeedItemViewHeader header;
    protected FeedItemSingleFooterView footer;

    protected FeedItemOptions options;

    public AbsFeedItemSingleView(Context context) {
        this(context, null, 0);
    }

    public AbsFeedItemSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsFeedItemSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called during construction, so overrides of getLayoutResId and initChildViews run before
     * subclass fields are initialized and must not depend on them.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        setCardBackgroundColor(androidx.core.content.a_2.c(getContext(), R.color.flat_color));

        header = (FeedItemViewHeader) findViewById(R.id.feed_item_header);
        // The layout must contain both ids with these view types; otherwise the casts fail or the
        // footer resizing below has no view to act on.
        footer = (FeedItemSingleFooterView) findViewById(R.id.feed_item_footer);

        ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
        layoutParams.height = (int) getResources().getDimension(R.dimen.activity_feed_footer_height);
        footer.setLayoutParams(layoutParams);

        b(0, 0, 0, 0);

        setRadius(getResources().getDimension(R.dimen.card_view_default_radius));
        setCardElevation(getResources().getDimension(R.dimen.activity_feed_elevation));

        initChildViews();
    }

    protected abstract int getLayoutResId();

    protected abstract void initChildViews();

    public FeedItemSingleFooterView getFooter() {
        return footer;
    }

    public FeedItemViewHeader getHeader() {
        return header;
    }

    public void setOptions(FeedItemOptions options) {
        // Header and footer are found in the constructor, so options can be applied at any time
        // after creation.
        this.options = options;
        header.setOptions(options);
        footer.setOptions(options);
    }
}
