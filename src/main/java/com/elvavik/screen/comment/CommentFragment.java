/*
 * Shows one feed item with its comments and lets the current user post, reply to, delete or report
 * comments. prepareFragment must set mActivityFeedItem from the arguments before initLayout,
 * because initLayout builds the adapter and the comment fetcher from that item. Posting is
 * optimistic: the comment is added to the adapter at once, and the server reply either sets its
 * real id or removes it again. Posting and deleting both call increaseCommentCount, which keeps
 * the item's count, adapter row 0 and the database in step.
 */
package com.elvavik.screen.comment;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.Comment;
import com.elvavik.library.core.model.DeleteCommentResponse;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.model.MakeCommentResponse;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.view.WriteSomethingView;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AndroidUiUtils;
import unnamed.ActivityCommentsFetcher;
import unnamed.ActivityNavigator;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.AppUtils;
import unnamed.AnalyticsEvents;
import unnamed.BitApiClient;
import unnamed.CommentsAdapter;
import unnamed.ErrorConsumer;
import unnamed.FeedActionPresenter;
import unnamed.FeedCache;
import unnamed.FeedEventListener;
import unnamed.FeedItemViewFactory;
import unnamed.FeedRepository;
import unnamed.FeedSource;
import unnamed.FeedImageLoader;
import unnamed.Factory2;
import unnamed.FragmentNavigation;
import unnamed.FragmentTransactionOptions;
import unnamed.Log2;
import unnamed.MissingNameDialogHelper;
import unnamed.ToastUtils;

public class CommentFragment extends BaseChildFragment {
    private static final String TAG = "CommentFragment";

    private static final String ARG_ACTIVITY = "activity";

    public static CommentFragment create(FeedItemInterface fii) {
        return (CommentFragment) factory(fii).create();
    }

    public static Factory2 factory(FeedItemInterface fii) {
        return () -> {
            Bundle args = new Bundle();
            args.putParcelable(ARG_ACTIVITY, fii);
            CommentFragment fragment = new CommentFragment();
            fragment.setArguments(args);
            return fragment;
        };
    }

    private FeedItemInterface mActivityFeedItem;

    private PopupMenu mPopupMenu;
    /**
     * Set together with mReplyingToComment by handleReply and cleared together by the text
     * watcher; the watcher compares the typed text against this prefix.
     */
    private String mPreFillAtReplyToUser;
    private Comment mReplyingToComment;
    private MissingNameDialogHelper mMissingNameDialogHelper;
    private RecyclerView mRecyclerView;
    private WriteSomethingView mWriteLayout;
    /**
     * Created only once; initLayout checks it for null so that running layout again reuses it and
     * does not add a second subscription.
     */
    private ActivityCommentsFetcher mCommentFetcher;
    CommentsAdapter mCommentsAdapter;

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_comment;
    }

    private void deleteComment(Comment comment) {
        BitApiClient.fromContext(mActivity).deleteComment(comment.getActivityId(), comment.getId(), new ApiCallback<DeleteCommentResponse>() {
            @Override
            public void onSuccess(Call<DeleteCommentResponse> call, Response<DeleteCommentResponse> response) {
                mCommentsAdapter.removeComment(comment);
                // A successful delete lowers the count by one, mirroring the +1 made after a
                // successful post.
                increaseCommentCount(-1);
            }

            @Override
            public void onError(Call<DeleteCommentResponse> call, ApiError error) {
                ToastUtils.show(mActivity, R.string.unfortunately_an_error_has_occurred);
            }
        });
    }

    private void handleMoreClick(View view, FeedEventListener listener, Comment comment) {
        mPopupMenu = new PopupMenu(requireContext(), view);
        mPopupMenu.inflate(R.menu.aaf_comment_options);

        MenuItem reportMenuItem = mPopupMenu.getMenu().findItem(R.id.co_report);
        MenuItem deleteMenuItem = mPopupMenu.getMenu().findItem(R.id.co_delete);

        // The user's own comment shows only Delete, and anyone else's shows only Report, so
        // exactly one menu entry stays visible.
        if (comment.getUserId() == AppPreferences.peekInstance().getUserId()) {
            reportMenuItem.setVisible(false);
            deleteMenuItem.setOnMenuItemClickListener(item -> {
                deleteComment(comment);
                return true;
            });
        } else {
            deleteMenuItem.setVisible(false);
            reportMenuItem.setOnMenuItemClickListener(item -> {
                int activityId = mActivityFeedItem.getId();
                // Report goes through the passed listener, which initLayout supplies as the
                // FeedActionPresenter, with this feed item's id.
                listener.onCommentClick(activityId, comment);
                return true;
            });
        }

        mPopupMenu.show();
    }

    private void handleReply(Comment comment) {
        mPreFillAtReplyToUser = "@" + comment.getUser().getFirstName() + " ";
        mReplyingToComment = comment;
        mWriteLayout.getEditText().setText(mPreFillAtReplyToUser);
        mWriteLayout.getEditText().setSelection(mPreFillAtReplyToUser.length());
        mWriteLayout.getEditText().requestFocus();
        mActivity.showKeyboard();
    }

    final void increaseCommentCount(int count) {
        mActivityFeedItem.incrementCommentCountByAmount(count);
        // Row 0 is redrawn so that it shows the new count; the database is then updated so the
        // stored feed shows the same number.
        mCommentsAdapter.notifyItemChanged(0);

        DatabaseHelper.getInstance(mActivity).updateActivityFeedCommentCount(mActivityFeedItem.getId(), mActivityFeedItem.getCommentCount(), true);
    }

    private void onUpdate(Fetcher.Update<List<Comment>> comments) {
        if (comments.isSuccessful()) {
            mCommentsAdapter.setComments(comments.requireResponse());
        }
    }

    // Interface

    @Override
    public int getHomeAsUpIndicator() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    public String getToolbarTitle() {

        String toolbarTitle;
        // This falls back to a generic title when the item or its actor is missing, which also
        // covers calls made before prepareFragment has set the item.
        if (mActivityFeedItem == null || mActivityFeedItem.getActor() == null) {
            toolbarTitle = getString(R.string.activity_feed);
        } else {
            if (mActivityFeedItem.getVerb().equals("like")) {
                toolbarTitle = getString(R.string.actor_liked, mActivityFeedItem.getActor().getActorName());
            } else {
                toolbarTitle = getString(R.string.single_feed_item_title, mActivityFeedItem.getActor().getActorName(), mActivityFeedItem.getActivityTypeFormatted(mActivity));
            }
        }
        return toolbarTitle;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        // Write something layout
        mWriteLayout = requireViewById(R.id.widget_write);
        mWriteLayout.getEditText().setHint(R.string.write_a_comment);
        // mutate() gives this EditText its own drawable state, so the white filter does not tint
        // other views that share the same background drawable.
        mWriteLayout.getEditText().getBackground().mutate().setColorFilter(ContextCompat.getColor(requireContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        mWriteLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (mReplyingToComment != null && !s.toString().startsWith(mPreFillAtReplyToUser)) {
                    // they changed the at username so we don't need to reply to that comment
                    mReplyingToComment = null;
                    mPreFillAtReplyToUser = null;
                    mWriteLayout.getEditText().setText("");
                }
            }
        });
        mWriteLayout.getSendView().setOnClickListener(view -> {
            // The event is tracked on every tap, even when the name check or the empty-text check
            // below stops the send.
            mAnalyticsHelper.track(AnalyticsEvents.CommentEvents.makeComment());

            String userFirstName = AppPreferences.peekInstance().getFirstName();

            Log2.logTrace(TAG, String.valueOf(AppUtils.isNotBlank(userFirstName)));
            boolean isNameMissing = !MissingNameDialogHelper.isValidName(userFirstName);
            // A first name equal to "user" plus the user id counts as missing too, so user id 42
            // with the name "user42" opens the name dialog.
            isNameMissing |= ("user" + AppPreferences.peekInstance().getUserId()).equals(userFirstName);
            if (isNameMissing) {
                mMissingNameDialogHelper = new MissingNameDialogHelper(mActivity);
                mMissingNameDialogHelper.show(getResources().getString(R.string.enter_name_to_comment));
                return;
            }

            if (TextUtils.isEmpty(mWriteLayout.getEditText().getText())) {
                return;
            }

            Log2.logTrace(TAG, "user's first name is ", userFirstName);
            final Comment comment = Comment.buildCommentMadeByCurrentUser(mWriteLayout.getEditText().getText().toString());
            final int position = mCommentsAdapter.addComment(comment); // call after we check for name
            mRecyclerView.scrollToPosition(position);

            final int replyingToId = mReplyingToComment != null ? mReplyingToComment.getId() : 0;
            mWriteLayout.getEditText().setText("");
            BitApiClient.fromContext(mActivity).makeComment(mActivityFeedItem.getId(), comment.getMessage(), replyingToId, new ApiCallback<MakeCommentResponse>() {
                @Override
                public void onSuccess(Call<MakeCommentResponse> call, Response<MakeCommentResponse> response) {
                    // The position returned by addComment is captured so the callback can find
                    // this pending row and replace its local id with the server's id.
                    mCommentsAdapter.updateCommentId(position, response.body().getComment().getId());
                    increaseCommentCount(1);
                }

                @Override
                public void onError(Call<MakeCommentResponse> call, ApiError error) {
                    mCommentsAdapter.removePendingComment(position);
                    ToastUtils.show(mActivity, R.string.unfortunately_an_error_has_occurred);
                    // The failed message is put back only when the field is still empty, so text
                    // typed after sending is not overwritten.
                    if (TextUtils.isEmpty(mWriteLayout.getEditText().getText())) {
                        mWriteLayout.getEditText().setText(comment.getMessage());
                    }
                }
            });
        });

        FeedSource feedSource = new FeedSource() {
            @Override
            public void showFragment(Fragment fragment, FragmentTransactionOptions options) {
            }

            public boolean tryToAddFragmentOnTop(BaseChildFragment fragment, FragmentTransactionOptions options) {
                // The two try methods hand this feed source to FragmentNavigation; the other
                // navigation methods have empty bodies here.
                return FragmentNavigation.tryToAddFragmentOnTop(this, fragment, options);
            }

            @Override
            public void addFragmentOnTop(BaseChildFragment fragment, FragmentTransactionOptions options) {
            }

            @Override
            public boolean tryToReplaceSelfWithFragment(BaseChildFragment fragment, FragmentTransactionOptions options) {
                return FragmentNavigation.tryToReplaceSelfWithFragment(this, fragment, options);
            }

            @Override
            public void replaceSelfWithFragment(BaseChildFragment fragment, FragmentTransactionOptions options) {
            }

            @Override
            public boolean isAbleToCompleteFragmentTransaction() {
                return false;
            }
        };

        FeedActionPresenter router = new FeedActionPresenter(
                mActivity,
                this,
                feedSource,
                "bell:" + AppPreferences.peekInstance().getUserId(),
                generateBitBundle(),
                new ActivityNavigator(mActivity, generateBitBundle(), feedSource) {
                    // openComments is overridden with an empty body, so requests to open comments
                    // that go through this navigator have no effect on this screen.
                    @Override
                    public void openComments(BaseActivity activity, FeedSource feedSource, FeedItemInterface fii) {
                    }
                }
        );

        // Main Recycler View
        FeedItemViewFactory feedItemViewFactory = new FeedItemViewFactory(
                mActivity,
                new FeedRepository(mActivity),
                new FeedCache(mActivity),
                new FeedImageLoader(mActivity),
                mActivity.getAnalyticsHelper());
        mRecyclerView = findViewById(R.id.ac_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCommentsAdapter = new CommentsAdapter(mActivity, mActivityFeedItem, feedItemViewFactory, router);
        mCommentsAdapter.setListener(new CommentsAdapter.Listener() {
            @Override
            public void onMoreClick(View view, Comment comment) {
                CommentFragment.this.handleMoreClick(view, router, comment);
            }

            @Override
            public void onReplyClick(Comment comment) {
                CommentFragment.this.handleReply(comment);
            }
        });
        mRecyclerView.setAdapter(mCommentsAdapter);

        // Subscriptions
        if (mCommentFetcher == null) {
            // The fetcher is given a supplier of the activity, this fragment and the item id. Its
            // updates are disposed with the other on-destroy disposables, and failures go to
            // ErrorConsumer.
            mCommentFetcher = new ActivityCommentsFetcher(() -> mActivity, this, mActivityFeedItem.getId());
            Observable<Fetcher.Update<List<Comment>>> updates = mCommentFetcher.getUpdateObservable();
            getDisposablesForOnDestroy().add(updates
                    .subscribe(this::onUpdate, new ErrorConsumer(TAG)));
        }
        mCommentFetcher.fetch(2, true);

        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Pad the root view while the soft keyboard takes up more than 15% of the screen
            if (!isAdded()) {
                return;
            }

            Rect r = new Rect();
            mRoot.getWindowVisibleDisplayFrame(r);
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int keypadHeight = screenHeight - r.bottom;
            // With a 2000px screen and r.bottom at 1200, the keypad height is 800, which is above
            // the 300 threshold, so the bottom padding becomes 800 plus 50dp. With r.bottom at
            // 1900 the height is 100 and the padding is reset to 0.
            if (keypadHeight > screenHeight * 0.15) {
                mRoot.setPadding(0, 0, 0,
                        keypadHeight + AndroidUiUtils.dpToPx(getResources(), 50));
            } else {
                mRoot.setPadding(0, 0, 0, 0);
            }
        });
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {
        mActivityFeedItem = safeRequireArguments().getParcelable(ARG_ACTIVITY);
        // Without an item the screen cannot work, so the error is reported and the fragment goes
        // back. The early return keeps the like-lookup below from running on null.
        if (mActivityFeedItem == null) {
            Log2.reportException(new NullPointerException("activity feed item not found"));
            goBack();
            return;
        }

        if (mActivityFeedItem instanceof ActivityFeedItem && mActivityFeedItem.getVerb().equals("like")) {
            // For "like" items, the full linked item is loaded from the database by the linked
            // item's id and attached to the object, replacing whatever was linked before.
            ActivityFeedItem item = DatabaseHelper.getInstance(mActivity).getLinkedActivityFeedItem(mActivityFeedItem.getObject().getLinkedItem().getId());
            ((ActivityFeedItem) mActivityFeedItem).getObject().setLinked(item);
        }
    }

    @Override
    public boolean tryToAddFragmentOnTop(BaseChildFragment fragment, FragmentTransactionOptions options) {
        return FragmentNavigation.tryToAddFragmentOnTop(this, fragment, options);
    }

    @Override
    public boolean tryToReplaceSelfWithFragment(BaseChildFragment fragment, FragmentTransactionOptions options) {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, fragment, options);
    }
}
