/*
 * Group feed card announcing an event. It shows an image, a title taken from the group's actor,
 * and a description that is set separately.
 */
package com.elvavik.activityfeed.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.library.core.model.feed.FeedGroupInterface;

import com.elvavik.R;

import images.ImageLoader;

import listeners.ItemClickCallback;

public class EventAnnouncementGroupView extends AbsFeedItemGroupView {

    private ImageView eventImage;
    private TextView titleText;
    private TextView descriptionText;

    public EventAnnouncementGroupView(Context context) {
        super(context);
    }

    @Override
    protected void initChildViews() {
        eventImage = (ImageView) findViewById(R.id.afibi_event_image);
        titleText = (TextView) findViewById(R.id.afibi_title);
        descriptionText = (TextView) findViewById(R.id.afibi_desc);
    }

    public void bind(Context context, FeedGroupInterface feedItem, ItemClickCallback clickCallback) {
        // The image is sized to the screen width minus the margin on both sides, at 16:9; for a
        // 1080 px screen and a 24 px margin, width is 1032 and height is 1032 * 9 / 16 = 580 after
        // integer division.
        int width = context.getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.recylcer_view_margin_adjustment) * 2;
        int height = width * 9 / 16;
        ImageLoader.with(getContext()).load(feedItem.getGroupActor().getActorImageUrl(false), eventImage, width, height, ImageLoader.defaultOptions(getContext()));
        titleText.setText(feedItem.getGroupActor().getActorName());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback leaves the click with no effect; otherwise the callback always
                // receives 0, 0 and null.
                if (clickCallback != null) {
                    clickCallback.onItemClick(0, 0, null);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.aaf_item_group_event_announcement;
    }

    /**
     * Kept apart from bind, so the caller sets the description text itself.
     */
    public void setDescription(String description) {
        descriptionText.setText(description);
    }
}
