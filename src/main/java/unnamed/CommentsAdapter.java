/*
 * Shows one feed item above its comments. Adapter position 0 is the item, and position n is
 * mComments[n-1]. Every mutator converts between list index and adapter position with that offset
 * of one, and it sends its notify call with the adapter position. Each row is a plain vertical
 * LinearLayout whose children are rebuilt on every bind, so a holder of either view type can serve
 * any row. Reply and menu taps go to the Listener given to setListener, and they are dropped while
 * none is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.Comment;
import com.elvavik.library.core.model.feed.FeedItemInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment screen's list: the feed item first, then its comments, each with its author, its
 * text, a reply button and a menu button.
 */
public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives taps from the comment rows. onMoreClick also gets the tapped menu view along with
     * the comment.
     */
    public interface Listener {
        void onMoreClick(View view, Comment comment);

        void onReplyClick(Comment comment);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_COMMENT = 1;

    private final BaseActivity mActivity;
    private final FeedItemInterface mItem;
    private final FeedItemViewFactory mViewFactory;
    private final FeedEventListener mRouter;
    /**
     * Comments in display order. Index i is shown at adapter position i + 1.
     */
    private final List<Comment> mComments = new ArrayList<>();
    private Listener mListener;

    public CommentsAdapter(BaseActivity activity, FeedItemInterface item, FeedItemViewFactory viewFactory, FeedEventListener router) {
        mActivity = activity;
        mItem = item;
        mViewFactory = viewFactory;
        mRouter = router;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setComments(List<Comment> comments) {
        mComments.clear();
        mComments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Returns the new comment's position in the list.
     */
    public int addComment(Comment comment) {
        mComments.add(comment);
        // After the add, the list size equals the new comment's adapter position. For example,
        // with 2 comments, adding one gives size 3, so the item sits at 0 and the comments sit at
        // 1 to 3.
        int position = mComments.size();
        notifyItemInserted(position);
        return position;
    }

    public void updateCommentId(int position, int id) {
        // position is an adapter position, as returned by addComment, so 1 is subtracted to reach
        // the list index.
        mComments.get(position - 1).setId(id);
    }

    public void removePendingComment(int position) {
        mComments.remove(position - 1);
        notifyItemRemoved(position);
    }

    public void removeComment(Comment comment) {
        int index = mComments.indexOf(comment);
        if (index >= 0) {
            mComments.remove(index);
            // The list index is shifted by one to get the adapter position. A comment that is not
            // in the list, as judged by equals, is ignored.
            notifyItemRemoved(index + 1);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is for the feed item, so an empty comment list still shows one row.
        return mComments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ITEM : TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // A recycled row keeps the views of its last bind, so they are cleared before the new ones
        // are added.
        row.removeAllViews();
        if (position == 0) {
            FeedItemView itemView = mViewFactory.createView(mItem, mRouter);
            // If the factory returns no view, the header row stays empty.
            if (itemView != null) {
                mViewFactory.bindHeader(mItem, itemView, mRouter);
                mViewFactory.bindFooter(mItem, itemView, mRouter);
                row.addView(itemView);
            }
            return;
        }
        Comment comment = mComments.get(position - 1);
        TextView author = new TextView(mActivity);
        author.setText(comment.getUser() != null ? comment.getUser().getFullName() : null);
        TextView message = new TextView(mActivity);
        message.setText(comment.getMessage());
        LinearLayout actions = new LinearLayout(mActivity);
        TextView reply = new TextView(mActivity);
        reply.setText(R.string.comment_reply);
        reply.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReplyClick(comment);
            }
        });
        TextView more = new TextView(mActivity);
        more.setText(R.string.comment_more);
        more.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onMoreClick(v, comment);
            }
        });
        actions.addView(reply);
        actions.addView(more);
        row.addView(author);
        row.addView(message);
        row.addView(actions);
    }
}
