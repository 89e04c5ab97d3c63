/*
 * A row whose view is an empty, full-width FrameLayout made in code rather than inflated. bind
 * clears it and adds the one view that the injected ArtistPostFeedViewCreator builds for the post.
 * setViewFactory has to run before bind, otherwise the row stays empty.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ActivityFeedItem;

/**
 * The artist's latest post, shown through the feed's own item view.
 */
public final class LatestPostViewHolder extends RecyclerView.ViewHolder {
    public static final Factory FACTORY = new Factory();
    public final FrameLayout container;
    public ArtistPostFeedViewCreator viewFactory;

    public LatestPostViewHolder(FrameLayout container) {
        super(container);
        this.container = container;
    }

    public final void setViewFactory(ArtistPostFeedViewCreator viewFactory) {
        this.viewFactory = viewFactory;
    }

    public final void bind(ActivityFeedItem post) {
        // Cleared first so a recycled row never keeps the previous post's view, even when the new
        // post is null.
        container.removeAllViews();
        if (viewFactory != null && post != null) {
            container.addView(viewFactory.create(post));
        }
    }

    public static final class Factory {
        public final LatestPostViewHolder create(ViewGroup parent) {
            FrameLayout container = new FrameLayout(parent.getContext());
            // The width fills the list and the height follows the post view added in bind.
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LatestPostViewHolder(container);
        }
    }
}
