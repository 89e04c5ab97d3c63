/*
 * Single feed card for a listened item, showing a title, a description, the same image as both
 * main and background, and a play button. The caller binds content, attaches click listeners for
 * the images and the play button, and pushes playback state changes through setPlaybackState.
 */
package com.elvavik.activityfeed.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.library.core.view.AudioControllerButton;

import com.elvavik.R;

import imaging.Images;

import utils.ImageTransitions;

import sizing.DefaultSizeEstimate;
import sizing.SizeEstimate;

public class FeedItemSingleListenView extends AbsFeedItemSingleView {

    private TextView titleView;
    private TextView descriptionView;
    private ImageView mainImage;
    private ImageView backgroundImage;
    private SizeEstimate sizeEstimate;
    private AudioControllerButton playButton;

    public FeedItemSingleListenView(Context context) {
        super(context);
    }

    /**
     * The estimate is set after construction, since the constructor has already inflated and bound
     * the child views.
     */
    public static FeedItemSingleListenView create(Context context, SizeEstimate sizeEstimate) {
        FeedItemSingleListenView view = new FeedItemSingleListenView(context);
        view.setSizeEstimate(sizeEstimate);
        return view;
    }

    private SizeEstimate getSizeEstimate() {
        if (sizeEstimate == null) {
            return new DefaultSizeEstimate();
        }
        return sizeEstimate;
    }

    @Override
    protected void initChildViews() {
        titleView = (TextView) findViewById(R.id.aaf_wsioi_title);
        descriptionView = (TextView) findViewById(R.id.aaf_wsioi_desc);
        mainImage = (ImageView) findViewById(R.id.aaf_wsioi_main_image);
        backgroundImage = (ImageView) findViewById(R.id.aaf_wsioi_background_image);
        playButton = (AudioControllerButton) findViewById(R.id.aaf_wsioi_audio_button);

        // The button starts in state 1 before any content is bound.
        playButton.setPlaybackState(1);
    }

    public void bindContent(String title, String description, String imageUrl) {
        // A null title or description becomes an empty string, so text from an earlier bind is
        // cleared.
        titleView.setText(title == null ? "" : title);
        descriptionView.setText(description == null ? "" : description);
        // The same URL loads twice, once per image view, each with a transparent placeholder and a
        // cross-fade.
        Images.with(getContext()).load(imageUrl)
                .placeholder(R.drawable.transparent_box)
                .transition(ImageTransitions.crossFade())
                .prepare()
                .into(mainImage);
        Images.with(getContext()).load(imageUrl)
                .placeholder(R.drawable.transparent_box)
                .transition(ImageTransitions.crossFade())
                .prepare()
                .into(backgroundImage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.aaf_item_single_listen_item;
    }

    /**
     * One listener handles taps on both images.
     */
    public void setOnImageClickListener(View.OnClickListener listener) {
        backgroundImage.setOnClickListener(listener);
        mainImage.setOnClickListener(listener);
    }

    public void setOnPlayButtonClickListener(AudioControllerButton.Listener listener) {
        playButton.setOnClickListener(listener);
    }

    public void setPlaybackState(int state) {
        // Skips the update when the button was not found in the layout.
        if (playButton != null) {
            playButton.setPlaybackState(state);
        }
    }

    public void setSizeEstimate(SizeEstimate sizeEstimate) {
        this.sizeEstimate = sizeEstimate;
    }
}
