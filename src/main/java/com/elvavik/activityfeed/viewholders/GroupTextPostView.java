/*
 * Fills a group text post row in the activity feed. getLayoutResId names the row layout, and
 * initChildViews looks up the message text, an image and a music preview card. The fields are set
 * only in initChildViews, so it must run before any other method here. Callers then fill or hide
 * each part. setMessage and loadImage show their view only when given a non-null value. hideImage
 * and a null message use GONE, so the hidden view takes no space. enableLinks makes links in the
 * message text tappable.
 */
package com.elvavik.activityfeed.viewholders;

import android.content.Context;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.activityfeed.view.AbsFeedItemGroupView;
import com.elvavik.activityfeed.view.MusicPreviewCardView;

import feed.Ids;
import feed.Layouts;

import images.ImageLoader;

import links.LinkClickListener;

import movement.ClickableMovementMethod;

public class GroupTextPostView extends AbsFeedItemGroupView
{
    private TextView messageView;
    private ImageView imageView;
    private MusicPreviewCardView musicPreviewCardView;

    public GroupTextPostView(Context context)
    {
        super(context);
    }

    @Override
    protected void initChildViews()
    {
        messageView = (TextView)findViewById(Ids.figtp_message);
        imageView = (ImageView)findViewById(Ids.figtp_image);
        musicPreviewCardView = (MusicPreviewCardView)findViewById(Ids.figtp_music_preview_view);
    }

    /**
     * Does nothing when either argument is null and leaves the image's visibility as it was, so a
     * caller that wants it hidden must call hideImage. The screen width in pixels comes from the
     * passed context's display metrics, while getTargetWidth receives the view's own context.
     */
    public void loadImage(Context context, String imageUrl)
    {
        if (context != null && imageUrl != null)
        {
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();
            ImageLoader.with(context)
              .load(imageUrl, imageView, ImageLoader.getTargetWidth(getContext(), dm.widthPixels), null);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void hideImage()
    {
        imageView.setVisibility(View.GONE);
    }

    /**
     * With enabled false nothing changes, and links from an earlier call are not removed. Linkify
     * scans the text already in messageView, so setMessage must come first; text set later is not
     * linkified by this call.
     */
    public void enableLinks(boolean enabled, LinkClickListener textPostLinkListener)
    {
        if (enabled)
        {
            final ClickableMovementMethod movementMethod = ClickableMovementMethod.getInstance();
            movementMethod.setLinkClickListener(textPostLinkListener);
            messageView.setMovementMethod(movementMethod);
            Linkify.addLinks(messageView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return Layouts.aaf_item_group_text_post;
    }

    public MusicPreviewCardView getMusicPreviewCardView()
    {
        return musicPreviewCardView;
    }

    /**
     * An empty string still counts as a message and leaves the view visible; only null hides it.
     */
    public void setMessage(String message)
    {
        if (message != null)
        {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        else
        {
            messageView.setVisibility(View.GONE);
        }
    }
}
