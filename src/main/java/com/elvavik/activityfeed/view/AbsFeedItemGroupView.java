/*
 * Abstract card base for grouped activity-feed items. It inflates a layout chosen by the subclass
 * into itself, finds the shared header and footer by id, then sizes and styles the card. Last, it
 * lets the subclass find its own views. setOptions passes the same options to both header and
 * footer.
 */
package com.elvavik.activityfeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import feed.FeedItemOptions;
import com.elvavik.R;

public abstract class AbsFeedItemGroupView extends CardView {

    protected FeedItemViewHeader header;
    protected FeedItemGroupFooterView footer;

    protected FeedItemOptions options;

    public AbsFeedItemGroupView(Context context) {
        this(context, null, 0);
    }

    public AbsFeedItemGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsFeedItemGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from the constructor, so getLayoutResId and initChildViews are called before any
     * subclass constructor body or field initializer; a field assigned in initChildViews that also
     * has an initializer would be reset afterward.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);

        header = (FeedItemViewHeader) findViewById(R.id.feed_item_header);
        footer = (FeedItemGroupFooterView) findViewById(R.id.feed_item_footer);

        ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
        // The footer height from the layout file is replaced by the shared footer dimension.
        layoutParams.height = (int) getResources().getDimension(R.dimen.activity_feed_footer_height);
        footer.setLayoutParams(layoutParams);

        b(0, 0, 0, 0);

        setRadius(getResources().getDimension(R.dimen.card_view_default_radius));
        setCardElevation(getResources().getDimension(R.dimen.activity_feed_elevation));
        setCardBackgroundColor(androidx.core.content.a_2.c(getContext(), R.color.flat_color));

        initChildViews();
    }

    protected abstract int getLayoutResId();

    protected abstract void initChildViews();

    public FeedItemGroupFooterView getFooter() {
        return footer;
    }

    public FeedItemViewHeader getHeader() {
        return header;
    }

    public void setOptions(FeedItemOptions options) {
        this.options = options;
        header.setOptions(options);
        footer.setOptions(options);
    }
}
