/*
 * Wraps a RecyclerView in a FrameLayout, together with a swipe-refresh layout, an EmptyListView, a
 * loading spinner and a FakeFabView, and switches their visibility as the item count changes. A
 * caller builds a Config through newBuilder() and passes it to setUp. setUp copies the empty
 * threshold, the empty-view text and button, the fab and the refresh settings onto the view, and
 * ends with applyAdapter. applyAdapter installs the adapter and, for a DiffAdapter, registers a
 * listener that repeats the spinner and empty-view decision after each diff. Swipe refresh and
 * load-more come back through onRefresh and onLoadMore, which consult the RefreshCheck and
 * LoadMoreCheck kept in fields.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvavik.library.core.util.LinearLayoutManagerWrapper;

import unnamed.AndroidUiUtils;
import com.elvavik.R;
import unnamed.Controller;
import unnamed.DiffAdapter;
import unnamed.Log2;
import unnamed.Releasable;
import unnamed.SpanLookupProvider;

/**
 * Acts as the swipe-refresh listener and the load-more listener only when configure receives the
 * matching check; with a null check, that listener is cleared.
 */
public class SimpleList extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.OnLoadMoreTriggeredListener {

    /**
     * Called from onLoadMore each time the recycler view triggers loading more items.
     */
    public interface LoadMoreCheck {
        boolean loadMore();
    }

    /**
     * Returning true leaves the indicator spinning, so the caller must later clear it through
     * finishRefresh(false), setRefreshing(false) or an applied diff.
     */
    public interface RefreshCheck {
        boolean canRefresh();
    }

    public static final String TAG = "SimpleList";

    public SwipeRefreshLayout refreshLayout;
    public LoadMoreRecyclerView recyclerView;
    public EmptyListView emptyView;
    public ProgressBar loadingSpinner;
    public RecyclerView.Adapter adapter;
    public RefreshCheck refreshCheck;
    public LoadMoreCheck loadMoreCheck;
    public FakeFabView fakeFab;
    /**
     * delay before the load-more listener is attached again after a load-more
     */
    public int refreshDelay = 1000;

    /**
     * Is -1 until applyAdapter runs, then is taken again from the adapter on every applied diff.
     */
    public int itemCount = -1;
    /**
     * Counts at or below this value count as empty, because applyAdapter and the diff listener
     * hide the spinner and the empty view only when the count is strictly greater. With the
     * default 0, one item is already content.
     */
    public int emptyThreshold = 0;
    /**
     * Set by setUp; showRecyclerView shows the fake fab again only when this is true.
     */
    public boolean hasFab = false;

    /**
     * Created at most once per SimpleList, on the first applyAdapter call that receives a
     * DiffAdapter, and reused for every later DiffAdapter.
     */
    public DiffAdapter.DiffAppliedListener diffListener;

    /**
     * Pixel limits read from android:maxHeight and android:maxWidth; 0 means onMeasure applies no
     * limit.
     */
    public int maxHeight;
    public int maxWidth;

    public SimpleList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    @Override
    public void onLoadMore() {
        if (null != loadMoreCheck)
            loadMoreCheck.loadMore();
        postDelayed(refreshRunnable, refreshDelay);
    }

    @Override
    public void onRefresh() {
        if (null != refreshCheck)
            getRefreshLayout().setRefreshing(refreshCheck.canRefresh());
        else getRefreshLayout().setRefreshing(false);
    }

    /**
     * Only a false didLoad turns the indicator off here. With true it stays on until something
     * else clears it, such as the diff listener that applyAdapter registers for a DiffAdapter.
     */
    public void finishRefresh(boolean didLoad) {
        if (!didLoad)
            setRefreshing(false);
    }

    /**
     * Hides the empty view and shows the list; the loading spinner keeps its current visibility.
     */
    public void showRecyclerView() {
        emptyView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        if (hasFab)
            fakeFab.setVisibility(VISIBLE);
    }

    /**
     * Inflates the layout into this view and caches its children, and every other method relies on
     * this having run from the constructor. Swipe refresh starts disabled, and only configure
     * enables it, when a RefreshCheck is given.
     */
    public final void initViews(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.simple_list, this);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleList);
            // getDimension returns pixels and the cast truncates them. A missing attribute gives
            // 0, which onMeasure treats as no limit.
            maxHeight = (int) array.getDimension(R.styleable.SimpleList_android_maxHeight, 0);
            maxWidth = (int) array.getDimension(R.styleable.SimpleList_android_maxWidth, 0);
            array.recycle();
        }
        refreshLayout = findViewById(R.id.REFRESH_LAYOUT);
        recyclerView = findViewById(R.id.RECYCLER_VIEW);
        emptyView = findViewById(R.id.EMPTY_VIEW);
        loadingSpinner = findViewById(R.id.LOADING_SPINNER);
        fakeFab = findViewById(R.id.FAKE_FAB);
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.REFRESH_INDICATOR));
    }

    /**
     * Reads recyclerView when it runs rather than when it is created, which matters because this
     * field initializer runs before the constructor calls initViews.
     */
    public Runnable refreshRunnable = () -> recyclerView.loadMore(this, true);

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public EmptyListView getEmptyListView() {
        return emptyView;
    }

    public ProgressBar getLoadingSpinner() {
        return loadingSpinner;
    }

    public LoadMoreRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Returns false instead of throwing when there is no refresh layout.
     */
    public boolean isRefreshing() {
        return refreshLayout != null && refreshLayout.isRefreshing();
    }

    /**
     * Only a state of exactly 0 enables swipe-to-refresh; any other value disables it.
     */
    public void setSwipeEnabled(int state) {
        refreshLayout.setEnabled(state == 0);
    }

    /**
     * Lets the current adapter free its resources before it is replaced. Any exception is passed
     * to Log2 and swallowed, so applyAdapter carries on.
     */
    public void releaseAdapter() {
        try {
            if (adapter instanceof Releasable)
                ((Releasable) adapter).release();
        } catch (Exception e) {
            Log2.reportErrorIf(false, TAG, e);
        }
    }

    public static SimpleList.Config.Builder newBuilder() {
        return SimpleList.Config.createBuilder();
    }

    /**
     * Falls back to a vertical LinearLayoutManager only when no manager is set, which is why setUp
     * installs a configured manager before calling this. The previous adapter is released before
     * the new one replaces it, and itemCount records the new count.
     */
    public final void applyAdapter(RecyclerView.Adapter adapter, final boolean autoHide) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        releaseAdapter();
        this.adapter = adapter;
        this.itemCount = this.adapter.getItemCount();
        recyclerView.setAdapter(this.adapter);
        // A Controller adapter always hides the spinner, whatever its item count.
        if (this.adapter instanceof Controller)
            loadingSpinner.setVisibility(GONE);

        // Decides in three steps. Enough items hide both overlays. Otherwise a still-visible
        // spinner means loading is under way, so the empty view stays hidden. Only when the
        // spinner is already gone and autoHide is set does the empty view appear. Example with
        // emptyThreshold 1: two items hide both; one item with the spinner showing hides just the
        // empty view.
        if (this.adapter.getItemCount() > emptyThreshold) {
            loadingSpinner.setVisibility(GONE);
            emptyView.setVisibility(GONE);
        } else if (loadingSpinner.getVisibility() == VISIBLE) {
            emptyView.setVisibility(GONE);
        } else if (autoHide) {
            emptyView.setVisibility(VISIBLE);
        }
        // The listener reads this.adapter each time it fires, so it follows later adapters.
        // autoHide, though, is captured from the call that created the listener and is kept for
        // all later calls.
        if (diffListener == null && this.adapter instanceof DiffAdapter) {
            Log2.logNotice(TAG, "creating any data change adapter data observer");
            diffListener = (insertedCount, updatedCount, removedCount, movedCount, changedCount) -> {
                Log2.logNotice(TAG, "onDiffApplied!");
                itemCount = this.adapter.getItemCount();
                // Every applied diff ends a pending refresh, which is what lets
                // finishRefresh(true) leave the indicator on.
                refreshLayout.setRefreshing(false);
                // Unlike the first pass, the spinner is not consulted here. At or below the
                // threshold with autoHide, the spinner is hidden and the empty view shown, for
                // example with threshold 0 after a diff removes every item.
                if (this.adapter.getItemCount() > emptyThreshold){
                    loadingSpinner.setVisibility(GONE);
                    emptyView.setVisibility(GONE);
                } else if (autoHide) {
                    loadingSpinner.setVisibility(GONE);
                    emptyView.setVisibility(VISIBLE);
                }
                if (itemCount > 0) {
                    refreshLayout.setRefreshing(false);
                }
            };
        }
        // Runs on every applyAdapter call with a DiffAdapter, adding the shared listener to each
        // new adapter.
        if (this.adapter instanceof DiffAdapter && diffListener != null)
            ((DiffAdapter) this.adapter).addOnDiffAppliedListener(diffListener);

    }

    /**
     * Stores both checks and wires the listeners; a null check turns the matching feature off by
     * detaching this list.
     */
    public final void configure(RefreshCheck checker, LoadMoreCheck loadChecker, int refreshDelay) {
        refreshCheck = checker;
        loadMoreCheck = loadChecker;
        refreshLayout.setEnabled(refreshCheck != null);
        refreshLayout.setOnRefreshListener(refreshCheck != null ? this : null);
        // loadMore receives this list only when a LoadMoreCheck exists; null detaches load-more.
        recyclerView.loadMore(loadMoreCheck != null ? this : null, true);
        // Turns negative delays into 300 ms, so -1 becomes 300. A delay of 0 is kept, so
        // reattachment is posted without delay.
        this.refreshDelay = refreshDelay < 0 ? 300 : refreshDelay;
    }

    /**
     * Hides the fab only when the empty view shows its own action button; otherwise the fab keeps
     * its current visibility.
     */
    public void showEmptyState() {
        emptyView.setVisibility(VISIBLE);
        loadingSpinner.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
        if (emptyView.isActionButtonVisible())
            fakeFab.setVisibility(GONE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxWidth > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            if (widthSize > maxWidth) {
                int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
            }
        }
        if (maxHeight > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (height > maxHeight) {
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, heightMode);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * true shows the empty state and false the list; each path handles the fab differently, as
     * showEmptyState and showRecyclerView show.
     */
    public void setEmptyListViewVisible(boolean b) {
        if (b)
            showEmptyState();
        else showRecyclerView();
    }

    public void setRefreshing(boolean b) {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(b);
        }
    }

    /**
     * Applies a Config in an order the later steps depend on. emptyThreshold is stored before the
     * spinner check and applyAdapter read it. The layout manager is set before applyAdapter, so
     * its LinearLayoutManager fallback is skipped. The config's adapter must be non-null, since
     * its item count is read here and in applyAdapter.
     */
    public void setUp(SimpleList.Config config) {
        this.emptyThreshold = Config.getEmptyThreshold(config);
        // With no title, button text or button listener, the empty view is hidden; any one of the
        // three configures it.
        if (Config.getButtonClickListener(config) == null &&
                Config.getButtonText(config) == null &&
                Config.getTitle(config) == null) {
            emptyView.setVisibility(GONE);
        } else {
            emptyView.setText(Config.getTitle(config));
            emptyView.setActionButton(Config.getButtonText(config), Config.getButtonClickListener(config));
        }

        // Hides the spinner up front, either because the config asks for it or because the adapter
        // already holds more items than the threshold.
        if (Config.isHideSpinnerOnLoad(config) || Config.getAdapter(config).getItemCount() > emptyThreshold)
            loadingSpinner.setVisibility(GONE);

        // Shows a fab when either an image or a click listener is configured. The image is set
        // only when non-zero, so a listener alone keeps the view's current image.
        if (Config.getFabImageRes(config) == 0 && Config.getFabClickListener(config) == null) {
            hasFab = false;
            fakeFab.setVisibility(GONE);
        } else {
            hasFab = true;
            fakeFab.setVisibility(VISIBLE);
            if (Config.getFabImageRes(config) != 0)
                fakeFab.setImageResource(Config.getFabImageRes(config));
            fakeFab.setOnClickListener(Config.getFabClickListener(config));
        }
        configure(Config.getRefreshCheck(config),
                Config.getLoadMoreCheck(config),
                Config.getRefreshDelay(config));
        if (Config.getLayoutManager(config) != null)
            recyclerView.setLayoutManager(Config.getLayoutManager(config));
        if (Config.isFadingTopEdge(config) || Config.isFadingBottomEdge(config)) {
            // Converts the length from dp to pixels; the edges are changed only when at least one
            // of them is enabled.
            recyclerView.setFadingEdgeLength(AndroidUiUtils.dpToPx(getResources(), Config.getFadingEdgeLength(config)));
            recyclerView.setEnableTopFadingEdge(Config.isFadingTopEdge(config));
            recyclerView.setEnableBottomFadingEdge(Config.isFadingBottomEdge(config));
        }

        // getLayoutParams must be non-null here, so setUp has to run after the view has layout
        // params. Fixed size is declared only when neither width nor height is WRAP_CONTENT, which
        // tells RecyclerView that adapter changes do not resize it.
        if (getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT)
            recyclerView.setHasFixedSize(true);
        // Comes last, so the threshold, checks and layout manager above are in place when the
        // visibility decision runs.
        applyAdapter(Config.getAdapter(config), Config.isAutoHideSpinner(config));
    }

    /**
     * Copies a Builder's fields in its constructor, and setUp reads them only through the static
     * accessors. Later changes to the Builder leave an existing Config's fields as they are,
     * although objects such as the adapter are shared references.
     */
    public static class Config {

        public int fabImageRes;
        public String title;
        public String buttonText;
        public View.OnClickListener buttonClickListener;
        public View.OnClickListener fabClickListener;
        public RecyclerView.Adapter adapter;
        public RecyclerView.LayoutManager layoutManager;
        public boolean autoHideSpinner;
        public boolean fadingTopEdge;
        public boolean fadingBottomEdge;
        public int fadingEdgeLength;
        public int refreshDelay;
        public RefreshCheck refreshCheck;
        public LoadMoreCheck loadMoreCheck;
        public int emptyThreshold;
        public boolean hideSpinnerOnLoad;

        public Config(Builder builder) {
            fadingEdgeLength = Builder.getFadingEdgeLength(builder);
            fadingTopEdge = Builder.isFadingTopEdge(builder);
            fadingBottomEdge = Builder.isFadingBottomEdge(builder);
            title = Builder.getTitle(builder);
            buttonText = Builder.getButtonText(builder);
            buttonClickListener = Builder.getButtonClickListener(builder);
            fabClickListener = Builder.getFabClickListener(builder);
            fabImageRes = Builder.getFabImageRes(builder);
            adapter = Builder.getAdapter(builder);
            layoutManager = Builder.getLayoutManager(builder);
            autoHideSpinner = Builder.isAutoHideSpinner(builder);
            refreshDelay = Builder.getRefreshDelay(builder);
            refreshCheck = Builder.getRefreshCheck(builder);
            loadMoreCheck = Builder.getLoadMoreCheck(builder);
            hideSpinnerOnLoad = Builder.isHideSpinnerOnLoad(builder);
            emptyThreshold = Builder.getEmptyThreshold(builder);
        }

        public static int getEmptyThreshold(Config config) {
            return config.emptyThreshold;
        }

        public static boolean isFadingBottomEdge(Config config) {
            return config.fadingBottomEdge;
        }

        public static int getFadingEdgeLength(Config config) {
            return config.fadingEdgeLength;
        }

        public static int getFabImageRes(Config config) {
            return config.fabImageRes;
        }

        public static String getTitle(Config config) {
            return config.title;
        }

        public static String getButtonText(Config config) {
            return config.buttonText;
        }

        public static View.OnClickListener getButtonClickListener(Config config) {
            return config.buttonClickListener;
        }

        public static View.OnClickListener getFabClickListener(Config config) {
            return config.fabClickListener;
        }

        public static RecyclerView.Adapter getAdapter(Config config) {
            return config.adapter;
        }

        public static RecyclerView.LayoutManager getLayoutManager(Config config) {
            return config.layoutManager;
        }

        public static boolean isAutoHideSpinner(Config config) {
            return config.autoHideSpinner;
        }

        public static boolean isFadingTopEdge(Config config) {
            return config.fadingTopEdge;
        }

        public static int getRefreshDelay(Config config) {
            return config.refreshDelay;
        }

        public static RefreshCheck getRefreshCheck(Config config) {
            return config.refreshCheck;
        }

        public static LoadMoreCheck getLoadMoreCheck(Config config) {
            return config.loadMoreCheck;
        }

        public static boolean isHideSpinnerOnLoad(Config config) {
            return config.hideSpinnerOnLoad;
        }

        public static Builder createBuilder() {
            return new Builder();
        }

        /**
         * Defaults: spinner auto-hide on, refreshDelay 1000, threshold 0, no fading edges, no
         * hide-on-load. Each setter returns this for chaining, and build() copies the current
         * values into a new Config.
         */
        public static final class Builder {
            public int fabImageRes;
            public String title;
            public String buttonText;
            public View.OnClickListener buttonClickListener;
            public View.OnClickListener fabClickListener;
            public RecyclerView.Adapter adapter;
            public RecyclerView.LayoutManager layoutManager;
            public boolean fadingTopEdge = false;
            public boolean autoHideSpinner = true;
            public boolean fadingBottomEdge = false;
            public int fadingEdgeLength;
            public int refreshDelay = 1000;
            public RefreshCheck refreshCheck;
            public LoadMoreCheck loadMoreCheck;
            public boolean hideSpinnerOnLoad = false;
            public int emptyThreshold = 0;

            public Builder() {
            }

            public static int getFadingEdgeLength(Builder builder) {
                return builder.fadingEdgeLength;
            }

            public static boolean isFadingTopEdge(Builder builder) {
                return builder.fadingTopEdge;
            }

            public static boolean isFadingBottomEdge(Builder builder) {
                return builder.fadingBottomEdge;
            }

            public static String getTitle(Builder builder) {
                return builder.title;
            }

            public static String getButtonText(Builder builder) {
                return builder.buttonText;
            }

            public static View.OnClickListener getButtonClickListener(Builder builder) {
                return builder.buttonClickListener;
            }

            public static View.OnClickListener getFabClickListener(Builder builder) {
                return builder.fabClickListener;
            }

            public static int getFabImageRes(Builder builder) {
                return builder.fabImageRes;
            }

            public static RecyclerView.Adapter getAdapter(Builder builder) {
                return builder.adapter;
            }

            public static RecyclerView.LayoutManager getLayoutManager(Builder builder) {
                return builder.layoutManager;
            }

            public static boolean isAutoHideSpinner(Builder builder) {
                return builder.autoHideSpinner;
            }

            public static int getRefreshDelay(Builder builder) {
                return builder.refreshDelay;
            }

            public static RefreshCheck getRefreshCheck(Builder builder) {
                return builder.refreshCheck;
            }

            public static LoadMoreCheck getLoadMoreCheck(Builder builder) {
                return builder.loadMoreCheck;
            }

            public static boolean isHideSpinnerOnLoad(Builder builder) {
                return builder.hideSpinnerOnLoad;
            }

            public static int getEmptyThreshold(Builder builder) {
                return builder.emptyThreshold;
            }

            /**
             * @param imageRes     fab image resource
             * @param clickHandler onclick handler
             * @return {@link Builder}
             */
            public Builder setFab(int imageRes, View.OnClickListener clickHandler) {
                fabImageRes = imageRes;
                fabClickListener = clickHandler;
                return this;
            }

            public Builder setAutoHideSpinner(boolean autoHide) {
                autoHideSpinner = autoHide;
                return this;
            }

            /**
             * Set a threshold for loading spinner and empty text views
             * When the number of items is bigger than this threshold, hide the loading spinner and the empty view
             * If the list has no more items than the threshold after a diff is applied, it shows the empty view
             */
            public Builder setAutoHideSpinnerAndThreshold(boolean autoHide, int emptyThreshold) {
                autoHideSpinner = autoHide;
                this.emptyThreshold = emptyThreshold;
                return this;
            }


            public Builder setFadingEdges(boolean top, boolean bottom, int length) {
                fadingTopEdge = top;
                fadingBottomEdge = bottom;
                fadingEdgeLength = length;
                return this;
            }

            /**
             * Sets a responsive {@link RecyclerView.LayoutManager}.
             * If the multi-column flag resource is set, uses a two-column grid
             * Otherwise uses a linear layout manager
             *
             * @return {@link Builder}
             */
            public Builder setResponsiveLayoutManager(Context context) {
                // Reads a boolean resource, so the choice can vary with the device's resource
                // qualifiers.
                boolean isMultiColumn = context.getResources().getBoolean(R.bool.USE_MULTI_COLUMN);
                if (isMultiColumn) {
                    GridLayoutManager glm = new GridLayoutManager(context, 2);
                    // The lookup asks the Builder for its adapter each time, so an adapter set
                    // after this call is still used. A SpanLookupProvider adapter decides per
                    // position; any other adapter gets span 2, one item per full-width row.
                    glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (getAdapter(Builder.this) instanceof SpanLookupProvider)
                                return ((SpanLookupProvider) getAdapter(Builder.this)).getSpanSizeLookup().getSpanSize(position);
                            return 2;
                        }
                    });
                    layoutManager = glm;
                } else
                    layoutManager = new LinearLayoutManagerWrapper(context);
                return this;
            }

            public Config build() {
                return new Config(this);
            }

            /**
             * Set the delay before the load-more listener is attached again after a load-more.
             * Default = 1000, negative values fall back to 300
             */
            public Builder setRefreshDelay(int millis) {
                refreshDelay = millis;
                return this;
            }

            /**
             * The check's result decides whether the refresh indicator stays on after a swipe refresh
             */
            public Builder setRefreshCheck(RefreshCheck refreshCheck) {
                this.refreshCheck = refreshCheck;
                return this;
            }

            /**
             * Called when the list asks for more items
             */
            public Builder setLoadMoreCheck(LoadMoreCheck loadMoreCheck) {
                this.loadMoreCheck = loadMoreCheck;
                return this;
            }

            /**
             * Makes setUp hide the spinner at once, whatever the item count.
             */
            public Builder setHideSpinnerOnLoad() {
                this.hideSpinnerOnLoad = true;
                return this;
            }

            /**
             * @param adapter {@link Controller}
             * @return {@link Builder}
             * @see Controller
             */
            public Builder setAdapter(Controller adapter) {
                // Controller is assignable to RecyclerView.Adapter, and applyAdapter also hides
                // the spinner for a Controller.
                this.adapter = adapter;
                return this;
            }

            /**
             * @param adapter {@link RecyclerView.Adapter}
             * @return {@link Builder}
             * @see RecyclerView.Adapter
             */
            public Builder setAdapter(RecyclerView.Adapter adapter) {
                this.adapter = adapter;
                return this;
            }

            /**
             * @param title    empty view button text
             * @param listener button click listener
             * @return {@link Builder}
             */
            public Builder setButton(String title, View.OnClickListener listener) {
                buttonText = title;
                buttonClickListener = listener;
                return this;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            /**
             * @param layoutManager {@link RecyclerView.LayoutManager}
             *                      Default: {@link LinearLayoutManager}
             * @return {@link Builder}
             * @see RecyclerView.LayoutManager
             */
            public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
                this.layoutManager = layoutManager;
                return this;
            }
        }
    }
}
