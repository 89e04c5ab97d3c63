package unnamed;

import android.view.View;

import com.elvavik.library.core.model.feed.FeedItemInterface;

/**
 * What a feed item's menu asks for: delete the user's own item, report it, or stop following its
 * actor.
 */
public interface MenuActionListener {
    void onDeleteClick(View viewHolderRoot, int feedId, int position);

    void onReportClick(int feedId, int position);

    void onUntrackClick(FeedItemInterface feedItem, int adapterPosition);
}
