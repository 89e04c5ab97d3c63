/*
 * Keeps the rows a RecyclerView shows as TypedListItem wrappers: top rows, header rows computed
 * between user items, the user items and a trailing load-more row, or a lone full-screen loading
 * row. setItems builds a pending list, then either commits it with a full refresh or runs a
 * DiffUtil calculation on copies of the committed and pending lists; the result commits the
 * pending list before updates are dispatched. These paths share the pending rows, headers and
 * load-more flag, the running-diff flag and its disposable. Non-item rows are created and bound by
 * ItemFactory instances kept per view type.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.TypedListItem;
import com.elvavik.screen.settings.HeaderViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.Unit;

/**
 * Subclasses supply how user items are compared, bound, created and separated by headers. View
 * types at or above CUSTOM_TYPES_START_AT are free for their own rows registered with
 * registerAdditionalViewHolderFactory.
 */
public abstract class Controller<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter implements OnItemClickListener,
        OnItemLongClickListener, DiffAdapter, Releasable, SpanLookupProvider {

    private static final String TAG = "ldb";

    /**
     * The committed rows; every count, view type and bind reads this list. It is replaced in full
     * only by commitPendingItems and clearAndShowLoading, while other methods edit single rows.
     */
    private List<TypedListItem<Object>> mItems = new ArrayList<>();

    /**
     * Header titles of the committed list, in order; becomes null when a commit runs with no
     * pending headers.
     */
    protected List<String> mHeaders = new ArrayList<>();

    /**
     * Rows built by setItems that wait to be committed. cancelPendingDiff clears this list in
     * place, which leaves mItems intact because commitPendingItems copies the rows with addAll.
     */
    private List<TypedListItem<Object>> mPendingItems = new ArrayList<>();

    /**
     * Null until startDiffCalculation first runs; setItems and cancelPendingDiff dispose it only
     * while mCurrentlyCalculatingDiff is set.
     */
    private Disposable mCalculatingDiffsDisposable;

    /**
     * Null means nothing is pending; a commit then sets mHeaders to null.
     */
    private List<String> mPendingHeaders = null;

    private boolean mCurrentlyCalculatingDiff = false;

    /**
     * While true, load-more rows bind their can't-load-more state; each commit resets it from the
     * pending value.
     */
    private boolean mCantLoadMore = false;

    /**
     * Null when nothing is pending, otherwise the negation of the canLoadMore given to setItems;
     * commitPendingItems treats null as false.
     */
    private Boolean mPendingCantLoadMore;

    /**
     * A HashSet, so adding the same listener twice keeps one entry and it is called once per
     * applied list.
     */
    private HashSet<DiffAdapter.DiffAppliedListener> mOnDiffedListeners = new HashSet<>();

    /**
     * One shared instance, so clearAndShowLoading and hideFullscreenLoadingItem can find it again
     * through equals.
     */
    protected final TypedListItem<Object> mLoadingItem = new TypedListItem<>(TypedListItem.TYPE_FULL_SCREEN_LOADING);

    /**
     * removeItemAt treats rows whose type is at or above this value as custom and also drops them
     * from the top-item list.
     */
    public static final int CUSTOM_TYPES_START_AT = 6;

    /**
     * Top rows added by addTopItem; setItems puts them in front of every new list, so they survive
     * list replacements until removeItemAt drops them.
     */
    private List<TypedListItem<Object>> mAdditionalTopViewHolders = new ArrayList<>();

    protected ItemActionListener<T> mOnItemClickListener;

    protected ItemLongClickCallback mOnLongClickListener;

    /**
     * Filled by registerAdditionalViewHolderFactory, and lazily by getViewHolderFactory for the
     * header, load-more and full-screen loading types.
     */
    private HashMap<Integer, ItemFactory> mViewHolderFactoryHashMap = new HashMap<>();

    private ItemComparer mComparer;

    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    private Handler mainHandler;

    /**
     * shouldShowLoadingInitially and onCreate are called from here, so subclass overrides of them
     * run before the subclass's own field initializers and constructor body.
     */
    public Controller() {
        mainHandler = new Handler(Looper.getMainLooper());
        if (shouldShowLoadingInitially())
            clearAndShowLoading();

        onCreate();
    }

    @Override
    public boolean addOnDiffAppliedListener(DiffAdapter.DiffAppliedListener listener) {
        return mOnDiffedListeners.add(listener);
    }

    /**
     * Only types already in the factory map are accepted; the built-in header, load-more and
     * loading types count only after getViewHolderFactory has cached them. The row is kept in the
     * top-item list and inserted at getTopInsertIndex, which is always 0.
     */
    public void addTopItem(int itemType, boolean notify) {
        if (!mViewHolderFactoryHashMap.containsKey(itemType))
            throw new RuntimeException("Type: " + itemType + " has not been registered");

        TypedListItem<Object> listItem = TypedListItem.createUnspecified(itemType);
        mAdditionalTopViewHolders.add(listItem);
        int index = getTopInsertIndex();
        mItems.add(index, listItem);
        if (notify) {
            notifyItemInserted(index);
        }
    }

    public void addTopItem(int itemType) {
        addTopItem(itemType, true);
    }

    public void clearAndShowLoading() {
        cancelPendingDiff();
        // Already showing only the loading row, so the full refresh is skipped.
        if (mItems.size() == 1 && mItems.get(0).equals(mLoadingItem)) {
            return;
        }

        mItems.clear();
        mItems.add(mLoadingItem);
        notifyDataSetChanged();
    }

    /**
     * Commits an empty list without load-more and without a diff, so the remaining rows are the
     * top rows plus whatever postProcessItems adds, and listeners get zero counts.
     */
    public void clearItems() {
        cancelPendingDiff();
        setItems(new ArrayList<>(), false, false);
    }

    /**
     * Identity test for two user items; getComparer wraps it for ItemDiffCallback, which uses it
     * for rows that are neither headers nor load-more.
     */
    public abstract boolean areItemsTheSameForDiffing(T currentItem, T newItem);

    /**
     * Full bind for TYPE_ITEM rows; index is the adapter position, which counts top rows and
     * headers.
     */
    public abstract void bindItemViewHolder(VH viewHolder, T item, int index);

    /**
     * onCreateViewHolder passes this controller for both listeners, so clicks come back through
     * onClick and onLongClick.
     */
    public abstract VH createItemViewHolder(ViewGroup parent, OnItemClickListener
            onClickListener, OnItemLongClickListener onLongClickListener);

    /**
     * @return the appropriate header for the given pair, or null if there should be no
     * header for the pair
     */
    public abstract String getHeaderBetweenItems(T currentItem, T nextItem,
                                                 List<String> headersInNewList);

    /**
     * Passed to DiffUtil.calculateDiff as its detectMoves flag.
     */
    public abstract boolean getItemsMove();


    /**
     * Copies the pending rows, headers and load-more flag into the committed state, then clears
     * the pending state through cancelPendingDiff. It sends no adapter notification; callers
     * follow it with notifyDataSetChanged or a diff dispatch.
     */
    public final void commitPendingItems() {
        mItems.clear();
        if (mHeaders != null) {
            mHeaders.clear();
        }

        mItems.addAll(mPendingItems);
        if (mPendingHeaders != null) {
            if (mHeaders == null) {
                mHeaders = new ArrayList<>();
            }
            mHeaders.addAll(mPendingHeaders);
        } else {
            mHeaders = null;
        }

        // Example: setItems with canLoadMore true stores false here, so mCantLoadMore becomes
        // false; a missing pending value also gives false.
        mCantLoadMore = mPendingCantLoadMore != null ? mPendingCantLoadMore : false;
        cancelPendingDiff();
    }

    /**
     * The callback holds copies of mItems and mPendingItems taken when the calculation starts.
     * Success, error and completion all clear the running flag. On error the pending list is
     * applied with a full refresh so the data still shows.
     */
    @SuppressWarnings("unchecked")
    public final void startDiffCalculation() {
        // Copies, so rows edited in mItems or in the pending list while the calculation runs don't
        // change what DiffUtil compares.
        final ItemDiffCallback itemDiffCallback = new ItemDiffCallback(new ArrayList<>(mItems), new ArrayList<>(mPendingItems),
                getComparer());

        // Set before subscribing, so a result delivered during subscribe still ends with the flag
        // cleared by the callbacks.
        mCurrentlyCalculatingDiff = true;
        mCalculatingDiffsDisposable = Observable.fromCallable(() -> {
            // getItemsMove is read inside the callable, at the moment the calculation runs.
            return DiffUtil.calculateDiff(itemDiffCallback, getItemsMove());
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        result -> {
                            mCurrentlyCalculatingDiff = false;
                            dispatchDiffResult(result);
                        },
                        e -> {
                            mCurrentlyCalculatingDiff = false;
                            Log2.reportErrorIf(true, TAG, e);
                            applyPendingWithoutDiff();
                        },
                        () -> mCurrentlyCalculatingDiff = false
                );
    }

    public void hideFullscreenLoadingItem() {
        // Removes the loading row wherever it is and refreshes everything; nothing happens when it
        // is absent.
        if (mItems.remove(mLoadingItem))
            notifyDataSetChanged();
    }

    public void hideLoadingMoreSpinner() {
        int lastIndex = mItems.size() - 1;
        // lastIndex > 0 requires at least two rows, so a one-row list is left alone; the last row
        // is removed only when it is the load-more row.
        if (lastIndex > 0) {
            try {
                if (mItems.get(lastIndex).getType() == TypedListItem.TYPE_LOAD_MORE) {
                    mItems.remove(lastIndex);
                    notifyItemRemoved(lastIndex);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                Log2.reportException(e);
            }

        }
    }

    /**
     * Marks the list as unable to load more and swaps the trailing load-more row for a fresh one
     * with notifyItemChanged, so its holder is rebound in the can't-load-more state. It acts once:
     * while mCantLoadMore is already true nothing changes, until a commit resets the flag. Like
     * hideLoadingMoreSpinner, it needs at least two rows.
     */
    public void hideLoadingSpinner() {
        int lastIndex = mItems.size() - 1;
        if (lastIndex > 0) {
            try {
                if (mItems.get(lastIndex).getType() == TypedListItem.TYPE_LOAD_MORE) {
                    if (!mCantLoadMore) {
                        mCantLoadMore = true;
                        mItems.remove(lastIndex);
                        TypedListItem loadingItem = new TypedListItem<>(TypedListItem.TYPE_LOAD_MORE);
                        mItems.add(lastIndex, loadingItem);
                        notifyItemChanged(lastIndex);

                    }
                }
            } catch (Exception e) {
                Log2.reportException(e);
            }

        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Full bind when payloads are turned off or absent; otherwise only the payloads are
        // applied.
        if (!handlesPayloads() || payloads.isEmpty()) {
            // HeaderViewHolder and LoadMoreViewHolder are bound here by holder class rather than
            // through their factories.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).setTitle(mItems.get(position).getTitle());
            } else if (holder instanceof LoadMoreViewHolder) {
                if (mCantLoadMore) {
                    ((LoadMoreViewHolder) holder).showCantLoadMore();
                }
            } else {
                int viewType = getItemViewType(position);
                // TYPE_ITEM rows go to the subclass, and every other type goes to its factory with
                // null payloads.
                if (viewType == TypedListItem.TYPE_ITEM) {
                    bindItemViewHolder((VH) holder, (T) mItems.get(position).getItem(), position);

                } else {
                    bindWithFactory(holder, mItems.get(position), position, viewType, null);

                }

            }
        } else {
            int viewType = getItemViewType(position);
            List<TypedListItem<Object>> items = mItems;
            Object holderItem;
            // Partial bind: for item rows each non-null payload is applied separately, while other
            // types get the whole payload list from their factory.
            if (viewType == TypedListItem.TYPE_ITEM) {
                holderItem = items.get(position).getItem();
                for (Object object : payloads) {
                    if (object != null) {
                        updateItemViewHolderForPayload(holder, holderItem, position, object);
                    }
                }

            } else {
                bindWithFactory(holder, items.get(position), position, viewType, payloads);
            }

        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty payload list always takes the full-bind path.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onClick(int position) {
        // Ignored when there is no listener or when RangeUtils rejects the position against the
        // bounds -1 and the row count.
        if (mOnItemClickListener != null && RangeUtils.isInRange(position, -1, mItems.size())) {
            mOnItemClickListener.onItemSelected((T) mItems.get(position).getItem(), position);

        }
    }

    public void onCreate() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TypedListItem.TYPE_ITEM)
            return createItemViewHolder(parent, this, this);
        else
            return getViewHolderFactory(viewType).createViewHolder(parent);
    }

    public void onDiffApplied(int add, int remove, int update, int totalItemsAfterDiff, int totalItemsBeforeDiff) {
        for (DiffAdapter.DiffAppliedListener listener : mOnDiffedListeners) {
            if (listener != null) {
                listener.onDiffApplied(add, remove, update, totalItemsAfterDiff, totalItemsBeforeDiff);
            }
        }
    }

    @Override
    public boolean onLongClick(int position) {
        // Returns false when there is no listener, without reading the position.
        return mOnLongClickListener != null && mOnLongClickListener.onItemLongClicked(mItems.get(position).getItem());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Holders that implement Recyclable have recycle called after the default handling.
        if (holder instanceof Recyclable) {
            ((Recyclable) holder).recycle();
        }
    }

    @Override
    public void openWebView(WebViewTarget bindings) {
        ActionDispatcher.dispatch(this, bindings);
    }

    /**
     * Hook over the finished pending rows, after headers, load-more and top rows are in place; the
     * returned list becomes the pending list.
     */
    public List<TypedListItem<Object>> postProcessItems(List<TypedListItem<Object>> items) {
        return items;
    }

    /**
     * Hook over the raw items before headers are computed; setItems walks the returned list.
     */
    public List<Object> preProcessItems(List<Object> items) {
        return items;
    }

    /**
     * Each type can be registered once. A second registration throws, including one for a built-in
     * type that getViewHolderFactory has already cached.
     */
    public void registerAdditionalViewHolderFactory(int type, ItemFactory factory) {
        if (mViewHolderFactoryHashMap.containsKey(type))
            throw new RuntimeException("Type: " + type + " has already been registered");
        mViewHolderFactoryHashMap.put(type, factory);
    }

    @Override
    public void release() {
        // Disposing stops a running diff, so its result never commits after release.
        if (mCalculatingDiffsDisposable != null && !mCalculatingDiffsDisposable.isDisposed()) {
            mCalculatingDiffsDisposable.dispose();
        }

        if (mOnDiffedListeners != null)
            mOnDiffedListeners.clear();
    }

    public void removeItemAndNotify(int index) {
        removeItemAt(index, true);
    }

    public void removeItemDontNotify(int index) {
        removeItemAt(index, false);
    }

    public boolean removeOnDiffAppliedListener(DiffAdapter.DiffAppliedListener listener) {
        return mOnDiffedListeners.remove(listener);
    }

    /**
     * Removes the first row of that type anywhere in the list, not only among top rows; nothing
     * happens when no row has it.
     */
    public void removeTopItemOfType(int type, boolean notify) {
        int firstIndex = findFirstIndexOfType(type);
        if (firstIndex > -1) {
            removeItemAt(firstIndex, notify);
        }
    }

    public void setItemClickListener(ItemActionListener<T> onClickListener) {
        mOnItemClickListener = onClickListener;
    }

    public void setItemLongClickListener(ItemLongClickCallback onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    public void setItems(List<T> newItems, boolean canLoadMore, boolean shouldAnimate) {
        List<Object> listItems = (List<Object>) (List) newItems;
        Log2.logNotice(TAG, "setting items", listItems.size());
        // A diff is still running: its pending rows are committed and shown with a full refresh,
        // so the new list is built and diffed against them. Failures in this step are logged and
        // the build continues.
        if (mCurrentlyCalculatingDiff) {
            try {
                mCalculatingDiffsDisposable.dispose();
                commitPendingItems();
                notifyDataSetChanged();
            } catch (Exception e) {
                Log2.reportErrorIf(false, TAG, e);
            }
        }

        mPendingHeaders = new ArrayList<>();
        mPendingItems = new ArrayList<>();

        String header;
        listItems = preProcessItems(listItems);

        for (int i = 0; i < listItems.size(); i++) {
            Object last = null;
            Object current = listItems.get(i);
            if (i - 1 > -1) {
                last = listItems.get(i - 1);
            }

            // The first item gets a null previous item. The headers collected so far are passed
            // in, so the subclass can see which titles already appeared.
            header = getHeaderBetweenItems((T) last, (T) current, mPendingHeaders);
            if (header != null) {
                TypedListItem headerListItem = new TypedListItem(TypedListItem.TYPE_HEADER);
                headerListItem.setTitle(header);
                mPendingItems.add(headerListItem);
                mPendingHeaders.add(header);
            }

            mPendingItems.add(toItem(current));
        }

        // Stored negated so commitPendingItems can copy it straight into mCantLoadMore.
        mPendingCantLoadMore = !canLoadMore;
        if (canLoadMore) {
            mPendingItems.add(new TypedListItem(TypedListItem.TYPE_LOAD_MORE));
        }


        // Top rows go in front after load-more was appended, so load-more stays last. Example: top
        // row T, items a and b, header "X" returned for (null, a), canLoadMore true gives T,
        // header X, a, b, load-more.
        mPendingItems.addAll(0, mAdditionalTopViewHolders);
        mPendingItems = postProcessItems(mPendingItems);

        // Without animation the rows are committed at once with a full refresh; with animation the
        // commit waits for the diff result.
        if (!shouldAnimate) {
            applyPendingWithoutDiff();
        } else {
            startDiffCalculation();
        }
    }

    /**
     * Should we Show the "Loading" screen (full screen progress spinner) when this class is instantiated
     */
    public boolean shouldShowLoadingInitially() {
        return true;
    }

    /**
     * The returned Disposable belongs to the caller; release disposes only the diff subscription.
     */
    public Disposable subscribeTo(Observable<ApiResult> apiCall) {
        return apiCall.subscribe(new ResultConsumer(this));
    }

    // Invoked by ResultConsumer for every emitted result; always throws
    public static void handleResult(Controller controller, ApiResult result) {
        throw null;
    }

    /**
     * Returning false turns every bind into a full bind, even when payloads are present.
     */
    public boolean handlesPayloads() {
        return true;
    }

    /**
     * Reads the map directly. Built-in types are found because the getViewHolderFactory call in
     * onCreateViewHolder caches their factory before any holder of that type is bound. A missing
     * factory makes requireNonNull throw NullPointerException.
     */
    public final void bindWithFactory(RecyclerView.ViewHolder holder, TypedListItem<Object> typedListItem, int index, int type, List payloads) {
        ItemFactory factory = mViewHolderFactoryHashMap.get(type);
        Objects.requireNonNull(factory);
        factory.bindViewHolder(holder, typedListItem, index, payloads);
    }

    @SuppressWarnings("unchecked")
    public TypedListItem<Object> toItem(Object item) {
        TypedListItem<Object> listItem = new TypedListItem<>(TypedListItem.TYPE_ITEM);
        listItem.setItem(item);
        return listItem;
    }

    public void updateItemViewHolderForPayload(RecyclerView.ViewHolder viewHolder, Object item, int index, Object payload) {

    }

    /**
     * Built once and cached, so every diff uses the same wrapper around areItemsTheSameForDiffing.
     */
    public ItemComparer getComparer() {
        if (mComparer == null) {
            mComparer = (item, item2) -> areItemsTheSameForDiffing((T) item, (T) item2);
        }
        return mComparer;
    }

    /**
     * Listeners get zero counts and the new size for both totals, because the commit has already
     * replaced the list: going from 3 rows to 5 reports (0, 0, 0, 5, 5).
     */
    public final void applyPendingWithoutDiff() {
        commitPendingItems();

        notifyDataSetChanged();

        onDiffApplied(0, 0, 0, mItems.size(), mItems.size());
    }

    /**
     * The running flag guards the dispose, which also keeps a still-null disposable from being
     * touched. The pending rows, headers and flag are dropped in every case.
     */
    public final void cancelPendingDiff() {
        if (mCurrentlyCalculatingDiff) {
            mCalculatingDiffsDisposable.dispose();
        }
        mPendingItems.clear();
        mPendingHeaders = null;
        mPendingCantLoadMore = null;
    }

    /**
     * Commit and dispatch run together, on the main thread where the diff's result arrives: posted
     * once more, a setItems in between would find no diff running and the commit would take its
     * new pending list. The list must be swapped before dispatchUpdatesTo so the adapter already
     * reports the new size.
     */
    public final void dispatchDiffResult(DiffUtil.DiffResult diffResult) {
        commitPendingItems();
        diffResult.dispatchUpdatesTo(this);
        // The same result goes to a DiffAppliedNotifier, which reports the counts to listeners and
        // then refreshes the whole list.
        DiffResultUtils.dispatchUpdates(diffResult, new DiffAppliedNotifier(this, this));
    }

    /**
     * Rebuilds from the committed user items only, leaving out headers, load-more and top rows and
     * not reading pending rows, plus the new items. Example: a and b shown with c added gives
     * setItems(a, b, c), so headers and the load-more row are computed again.
     */
    public void addItems(List<Object> items, boolean canLoadMore, boolean useDiff) {
        List<Object> list = new ArrayList<>();
        for (TypedListItem<Object> item : mItems) {
            if (item.getType() == TypedListItem.TYPE_ITEM)
                list.add(item.getItem());
        }
        list.addAll(items);
        setItems((List<T>) (List) list, canLoadMore, useDiff);
    }

    public ItemFactory createFullScreenLoadingViewHolderFactory() {
        return ItemFactory.create(ProgressViewHolder.class, parent -> ProgressViewHolder.create(parent));
    }

    /**
     * The binder reads the title from mItems at the position rather than from its item argument,
     * and only on a full bind.
     */
    public ItemFactory createHeaderViewHolderFactory() {
        return ItemFactory.createWithBinder(HeaderViewHolder.class,
                parent -> HeaderViewHolder.create(parent),
                (holder, item, i, payloads) -> {
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    if (payloads == null || payloads.isEmpty()) {
                        headerViewHolder.setTitle(mItems.get(i).getTitle());
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Shows the can't-load-more state only on a full bind while mCantLoadMore is set; otherwise
     * the holder is left as created.
     */
    public ItemFactory createLoadMoreViewHolderFactory() {
        return ItemFactory.createWithBinder(LoadMoreViewHolder.class, parent -> LoadMoreViewHolder.create(parent),
                (holder, item, i, payloads) -> {
                    LoadMoreViewHolder loadingMoreViewHolder = (LoadMoreViewHolder) holder;
                    if ((payloads == null || payloads.isEmpty()) && mCantLoadMore) {
                        loadingMoreViewHolder.showCantLoadMore();
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Linear scan from the top; returns -1 when no row has the type.
     */
    public int findFirstIndexOfType(int type) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    public Object getItem(int position) {
        return mItems.get(position).getItem();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    /**
     * Returns the live committed list, not a copy; changes made through it send no adapter
     * notification.
     */
    public List<TypedListItem<Object>> getItems() {
        return mItems;
    }

    /**
     * Counts TYPE_ITEM rows only.
     */
    public int getItemsOnlyCount() {
        int count = 0;
        for (TypedListItem<Object> item : mItems) {
            if (item.getType() == TypedListItem.TYPE_ITEM)
                count++;
        }
        return count;
    }


    @Override
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // Created once and cached, so the grid always gets the same lookup.
        if (mSpanSizeLookup == null) {
            mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // Regular items take one span, every other view type takes two
                    if (viewType != TypedListItem.TYPE_ITEM) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            };
        }
        return mSpanSizeLookup;
    }

    /**
     * With nothing pending, it checks whether the last committed row is load-more. With pending
     * rows, it answers from the pending flag, which is true when setItems was given canLoadMore.
     * An empty pending list counts as nothing pending.
     */
    public boolean hasLoadMoreItem() {
        if (mPendingItems.isEmpty()) {
            int lastIndex = mItems.size() - 1;
            if (lastIndex > -1) {
                return mItems.get(lastIndex).getType() == TypedListItem.TYPE_LOAD_MORE;
            }
        } else if (mPendingCantLoadMore != null && !mPendingCantLoadMore) {
            return true;
        }


        return false;
    }

    /**
     * True for an empty list or one that holds no TYPE_ITEM row.
     */
    public boolean hasNoItemTypeItems() {
        for (TypedListItem<Object> item : mItems) {
            if (item.getType() == TypedListItem.TYPE_ITEM)
                return false;
        }
        return true;
    }

    public final int getTopInsertIndex() {
        return 0;
    }

    /**
     * A registered factory is used first. Header, load-more and full-screen loading factories are
     * built on first use and cached in the map. Any other unregistered type returns null and
     * nothing is cached.
     */
    public final ItemFactory getViewHolderFactory(int type) {
        ItemFactory factory = mViewHolderFactoryHashMap.get(type);
        if (factory == null) {
            switch (type) {
                case TypedListItem.TYPE_HEADER:
                    factory = createHeaderViewHolderFactory();
                    break;
                case TypedListItem.TYPE_LOAD_MORE:
                    factory = createLoadMoreViewHolderFactory();
                    break;
                case TypedListItem.TYPE_FULL_SCREEN_LOADING:
                    factory = createFullScreenLoadingViewHolderFactory();
                    break;
                default:
                    MessageBuilder.build("No ViewHolderFactory has been registered for type: ", type);
                    return null;
            }
            mViewHolderFactoryHashMap.put(type, factory);
        }

        return factory;
    }

    /**
     * Indexes outside the list are ignored. Removing a custom-type row also drops the first
     * top-item entry of that type, so setItems won't add it back; for example, removing a type-7
     * row removes one type-7 top entry.
     */
    public final void removeItemAt(int index, boolean notify) {
        if (index < mItems.size() && index > -1) {
            TypedListItem<Object> item = mItems.remove(index);
            if (item.getType() >= Controller.CUSTOM_TYPES_START_AT) {
                Iterator<TypedListItem<Object>> iterator = mAdditionalTopViewHolders.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getType() == item.getType()) {
                        iterator.remove();
                        break;
                    }
                }
            }
            if (notify)
                notifyItemRemoved(index);
        }
    }

    /**
     * Matches rows by their wrappers: lookups that tolerate out-of-range positions, then view
     * type, then a rule for each type.
     */
    public static class ItemDiffCallback extends DiffUtil.Callback {

        public List oldItems;

        public List newItems;

        public ItemComparer comparer;

        public ItemDiffCallback(List oldItems, List newItems, ItemComparer comparer) {
            this.oldItems = oldItems;
            this.newItems = newItems;
            // A null list is treated as empty.
            if (this.oldItems == null) {
                this.oldItems = Collections.emptyList();
            }
            if (this.newItems == null) {
                this.newItems = Collections.emptyList();
            }
            this.comparer = comparer;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            TypedListItem<Object> oldItem = (TypedListItem<Object>) ListUtils.getOrNull(oldItems, oldItemPosition);
            TypedListItem<Object> item = (TypedListItem<Object>) ListUtils.getOrNull(newItems, newItemPosition);
            // Past either end, two rows match only if both lookups missed.
            if (oldItem == null || item == null) {
                return oldItem == null && item == null;
            } else if (oldItem.getType() != item.getType()) {
                return false;
            } else if (item.getType() == TypedListItem.TYPE_LOAD_MORE) {
                return true;
            } else if (item.getType() == TypedListItem.TYPE_HEADER) {
                return ObjectsCompat.equals(oldItem.getTitle(), item.getTitle());
            } else {
                // Other rows, custom ones included, go to the comparer with their payloads; with
                // no comparer nothing matches.
                return comparer != null && comparer.areSame(oldItem.getItem(), item.getItem());
            }
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            TypedListItem<Object> oldItem = (TypedListItem<Object>) ListUtils.getOrNull(oldItems, oldItemPosition);
            TypedListItem<Object> item = (TypedListItem<Object>) ListUtils.getOrNull(newItems, newItemPosition);

            if (oldItem == null || item == null) {
                return oldItem == item;
            }
            // Matched pairs already share a type, so this returns true for every pair DiffUtil
            // asks about and no change events are produced. The full refresh in
            // DiffAppliedNotifier is what rebinds changed rows.
            return oldItem.getType() == item.getType();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }
    }

    /**
     * Gets the counts through onUpdatesDispatched after a diff dispatch.
     */
    public static class DiffAppliedNotifier extends UpdateCountingCallback {
        public final Controller controller;

        public DiffAppliedNotifier(Controller controller, RecyclerView.Adapter adapter) {
            super(adapter);
            this.controller = controller;
        }

        @Override
        public void onUpdatesDispatched(int add, int remove, int update, int totalItemsAfterDiff, int totalItemsBeforeDiff) {
            // Listeners are told first, then the whole list is refreshed.
            this.controller.onDiffApplied(add, remove, update, totalItemsAfterDiff, totalItemsBeforeDiff);
            this.controller.notifyDataSetChanged();
        }
    }

}
