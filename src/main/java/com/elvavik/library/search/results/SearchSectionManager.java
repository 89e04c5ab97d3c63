/*
 * Coordinates paged search results across an ordered list of sections, each backed by its own
 * CacheFetcher2. Each incoming FetchRequest either rebuilds every fetcher or reconciles them
 * position by position. Every fetcher is subscribed, but only a leading run of sections is exposed
 * in fetchers and fetched; loadMore either pages the last exposed section or exposes further ones.
 * Results become LoadingLists keyed by section index and reach the ResultListener as
 * SectionStates, with null as the finished signal, while loadingSubject reports whether any
 * exposed fetcher is busy.
 */
package com.elvavik.library.search.results;

import androidx.lifecycle.Lifecycle;

import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.HasMoreList;
import com.elvavik.library.core.model.LoadingList;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.screen.search.model.SearchResponse;
import com.elvavik.library.core.screen.search.model.SearchSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.jakewharton.rxrelay3.PublishRelay;
import unnamed.CacheFetcher2;
import unnamed.CacheUpdate;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.kotlin.SubscribersKt;
import unnamed.ErrorReporter;
import unnamed.ErrorUpdate;
import unnamed.ErrorsKt;
import unnamed.EventStubFilter;
import unnamed.FetchRequest;
import unnamed.LoadingResult;
import unnamed.Log2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import unnamed.SectionItem;
import unnamed.SectionState;
import unnamed.ValueUpdate;

/**
 * Keeps one fetcher per search section and exposes the sections to the listener
 * one after another as the user loads more results.
 */
public final class SearchSectionManager {
    /**
     * Subscription to the FetchRequest stream; close disposes it so no later request rebuilds the
     * fetchers.
     */
    public final Disposable sectionsDisposable;
    public final FetcherFactory fetcherFactory;
    public ResultListener listener;
    /**
     * Section index to definition, filled with keys 0..n-1 by initializeFetchers; getSection
     * throws for a missing key.
     */
    public final Map<Integer, SearchSection> sections;
    /**
     * Last known items per section index; an index has no entry until its first result or error
     * arrives, so SectionState may carry null.
     */
    public final Map<Integer, LoadingList<SectionItem>> loadingLists;
    /**
     * Fetchers for every section, exposed or not, keyed by index; insertion order keeps
     * initializeFetchers' subscribe loop running from index 0 upward.
     */
    public final Map<Integer, CacheFetcher2> sectionFetchers = new LinkedHashMap<>();
    /**
     * The exposed prefix: position i holds the fetcher for section i, and its size is the count of
     * sections shown so far.
     */
    public final List<CacheFetcher2> fetchers;
    /**
     * Optional first ApiCall per section index; initializeFetchers requires it to match the
     * section count, and a null list or element means UPDATE in loadMore.
     */
    public final List<? extends ApiCall> initialFetchRequests;
    /**
     * Relay with no replay, so observeLoading prepends the current fetching state for new
     * subscribers.
     */
    public final PublishRelay<Boolean> loadingSubject;
    public final Map<Integer, Disposable> disposables;
    /**
     * Caps exposure: initializeFetchers stops once 4 sections are exposed in total, while loadMore
     * counts up to 4 per call.
     */
    public final int maxConcurrent = 4;
    public static final Factory factory = new Factory(null);
    public static final String TAG = SearchSectionManager.class.getSimpleName();
    public static final int maxPrefetch = 8;

    /**
     * observable.subscribe runs before setListener can be called, so with Observable.just the
     * first initialization happens here and any listener signal from it is skipped because
     * listener is still null.
     */
    public SearchSectionManager(Observable<FetchRequest> observable, Lifecycle lifecycle, FetcherFactory fetcherFactory, List<? extends ApiCall> initialFetchRequests) {
        this.disposables = new HashMap<>();
        this.fetchers = new ArrayList<>();
        this.loadingLists = new HashMap<>();
        this.loadingSubject = PublishRelay.create();
        this.sections = new LinkedHashMap<>();
        this.fetcherFactory = fetcherFactory;
        this.initialFetchRequests = initialFetchRequests;
        this.sectionsDisposable = observable.subscribe(request -> handleFetchRequest(this, request));
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleCleanupObserver(lifecycle, this));
        }
    }

    public static Unit handleFetchRequest(SearchSectionManager manager, FetchRequest fetchRequest) {
        // A reconcile request keeps unchanged sections and their fetchers; any other request
        // rebuilds everything.
        if (fetchRequest.isReconcile()) {
            manager.reconcileSections(fetchRequest.getSections(), manager.fetcherFactory, fetchRequest.isReset());
        } else {
            manager.initializeFetchers(fetchRequest.getSections(), manager.fetcherFactory, fetchRequest.isReset());
        }
        return Unit.INSTANCE;
    }

    public static final String getLogTag() {
        return TAG;
    }

    /**
     * Static entry points used by the anonymous subscribers inside reconcileSections and
     * initializeFetchers.
     */
    public static final void onFetchError(SearchSectionManager manager, int index, Throwable error) {
        manager.handleFetchError(index, error);
    }

    public static final void onFetchSuccess(SearchSectionManager manager, int index, HasMoreList hasMoreList) {
        manager.handleFetchSuccess(index, hasMoreList);
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getTAG() {
            return SearchSectionManager.getLogTag();
        }

        public final SearchSectionManager create(List<SearchSection> sections, List<? extends CacheFetcher2> fetchers, List<? extends ApiCall> initialRequests, Lifecycle lifecycle) {
            // Observable.just emits this single request, so the manager builds its fetchers once
            // from sections. fetchers must hold a fetcher for every index of sections.
            return new SearchSectionManager((Observable) Objects.requireNonNull(Observable.just(new FetchRequest(sections, false, false))), lifecycle, new ListFetcherFactory(fetchers), initialRequests);
        }
    }

    public interface FetcherFactory {
        CacheFetcher2 createFetcher(int index, SearchSection searchSection);
    }

    public interface ResultListener {
        void onSectionState(SectionState sectionState);
    }

    /**
     * Replacing the listener does not replay states; null stops all notifications.
     */
    public final void setListener(ResultListener resultListener) {
        this.listener = resultListener;
    }

    /**
     * Drops fetchers and loaded items and sends the finished signal but keeps sections, so a later
     * refresh rebuilds fetchers from them.
     */
    public final void restart() {
        disposeFetchers(true, true);
    }

    public final void close() {
        // The listener is cleared first so disposing sends nothing; loading lists and sections
        // stay in place.
        this.listener = null;
        disposeFetchers(false, false);
        this.sectionsDisposable.dispose();
    }

    /**
     * getSection and the listener run inside the try, so an unknown index or a throwing listener
     * is reported instead of reaching the fetcher subscription; only fatal errors are rethrown.
     */
    public final void notifyListener(int index) {
        ResultListener resultListener = this.listener;
        if (resultListener != null) {
            try {
                resultListener.onSectionState(getSectionState(index));
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                Log2.reportErrorWithMessage(factory.getTAG(), th);
            }
        }
    }

    public final void notifyFinished() {
        ResultListener resultListener = this.listener;
        if (resultListener != null) {
            try {
                resultListener.onSectionState(null);
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                Log2.reportErrorWithMessage(factory.getTAG(), th);
            }
        }
    }

    /**
     * Only exposed fetchers are asked; unexposed ones have not fetched yet.
     */
    public final void refreshIfExpired() {
        Iterator<CacheFetcher2> it = this.fetchers.iterator();
        while (it.hasNext()) {
            it.next().fetch(ApiCall.UPDATE_IF_EXPIRED);
        }
    }

    /**
     * Returns true when it either requests another page of the last exposed section or exposes
     * further sections, and false when the last section has no loaded list yet, is still loading,
     * or nothing remains. Example: six sections with 0 and 1 exposed, section 1 loaded without
     * more pages; if sections 2 and 3 are exhausted and 4 is not, the loop exposes 2, 3 and 4,
     * then breaks.
     */
    public final boolean loadMore() {
        if (this.sectionFetchers.isEmpty()) {
            return false;
        }
        int size = this.fetchers.size();
        int lastIndex = size - 1;
        LoadingList<SectionItem> loadingList = this.loadingLists.get(Integer.valueOf(lastIndex));
        // Requiring a loaded, idle list blocks a second page request before the first page or
        // previous page has arrived.
        if (loadingList != null && !loadingList.isLoading()) {
            CacheFetcher2 lastFetcher = this.fetchers.get(lastIndex);
            SearchSection section = getSection(lastIndex);
            // Horizontal sections never page here; they fall through to exposing the next section.
            if (loadingList.getHasMore() && !this.isHorizontal(section)) {
                // Marking the list as loading before fetching makes repeated calls return false
                // until a result replaces this list.
                this.loadingLists.put(Integer.valueOf(lastIndex), loadingList.copyWithLoading(true));
                lastFetcher.fetch(ApiCall.LOAD_MORE);
                this.publishLoading(true);
                return true;
            }
            // True only while some sections are still unexposed.
            if (lastIndex < this.sectionFetchers.size() - 1) {
                // Expose the next sections; keep going while they cannot load more on their own.
                int exposed = 0;
                // Starts at size because fetchers already holds indices 0..size-1, so each added
                // fetcher lands at its own index.
                for (int index = size; index < this.sectionFetchers.size(); index++) {
                    CacheFetcher2 cacheFetcher = this.sectionFetchers.get(Integer.valueOf(index));
                    if (cacheFetcher == null) {
                        ErrorsKt.throwIllegalState("Fetcher shouldn't be null here");
                        return false;
                    }
                    SearchSection nextSection = getSection(index);
                    SearchQuery query = nextSection.getQuery();
                    List<SearchQuery.Entity> entities;
                    SearchQuery.Entity entity;
                    if (query != null && (entities = query.getEntities()) != null) {
                        entity = CollectionsKt.firstOrNull(entities);
                    } else {
                        entity = null;
                    }
                    Log2.logWarning(TAG, "Exposing Fetcher", nextSection.getDisplay(), entity, nextSection.getQueryEndpoint());
                    this.fetchers.add(cacheFetcher);
                    List<? extends ApiCall> initialRequests = this.initialFetchRequests;
                    ApiCall apiCall = initialRequests != null ? initialRequests.get(index) : null;
                    if (apiCall == null) {
                        apiCall = ApiCall.UPDATE;
                    }
                    cacheFetcher.fetch(apiCall);
                    exposed++;
                    // The section that breaks the loop has already been exposed and fetched; only
                    // exhausted sections let the loop continue.
                    if (exposed >= this.maxConcurrent || !this.isExhausted(this.getSection(index))) {
                        break;
                    }
                }
                // Publishes isAnyFetching() instead of true, since publishState$default is called
                // with mask 1.
                publishState$default(this, false, 1, null);
                return true;
            }
        }
        return false;
    }

    public final void refresh() {
        Iterable sortedEntries;
        List sectionList;
        // Published before either branch so observers see loading at once.
        publishLoading(true);
        // Only exposed fetchers are refreshed; unexposed ones keep waiting for loadMore.
        if (!this.fetchers.isEmpty()) {
            Iterator<CacheFetcher2> it = this.fetchers.iterator();
            while (it.hasNext()) {
                it.next().fetch(ApiCall.REFRESH);
            }
        } else if (!this.sections.isEmpty()) {
            // Sorting by key turns list position i back into section index i for
            // initializeFetchers, whatever order the map holds its entries in.
            sortedEntries = CollectionsKt.sortedWith(this.sections.entrySet(), new EntryKeyComparator());
            sectionList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedEntries, 10));
            Iterator it2 = sortedEntries.iterator();
            while (it2.hasNext()) {
                sectionList.add((SearchSection) ((Map.Entry) it2.next()).getValue());
            }
            // reset false keeps existing loading lists, so earlier items stay visible until new
            // results arrive.
            initializeFetchers(sectionList, this.fetcherFactory, false);
        }
    }

    /**
     * When bit 1 of mask is set, loading is replaced by isAnyFetching().
     */
    public static void publishState$default(SearchSectionManager manager, boolean loading, int mask, Object unused) {
        // Every caller in this class passes mask 1, so the loading argument is always replaced.
        if ((mask & 1) != 0) {
            loading = manager.isAnyFetching();
        }
        manager.publishLoading(loading);
    }

    /**
     * Compares old and new sections position by position across the longer list. Unchanged
     * positions keep their fetcher and loaded state. With reset, changed sections lose their
     * loading lists and the listener gets the finished signal.
     */
    public final void reconcileSections(List<SearchSection> newSections, FetcherFactory fetcherFactory, boolean reset) {
        // With no fetchers yet there is nothing to compare against, so a full build runs instead.
        if (this.sectionFetchers.isEmpty()) {
            initializeFetchers(newSections, fetcherFactory, reset);
            return;
        }
        ArrayList<Integer> removedIndices = new ArrayList<>();
        // Spans the longer list so trailing positions are removed when the list shrinks and
        // created when it grows; for example 3 old and 5 new sections visit indices 0..4, and
        // indices 3 and 4 get new fetchers.
        Iterator it = RangesKt.until(0, Math.max(this.sections.size(), newSections.size())).iterator();
        while (it.hasNext()) {
            final int index = ((IntIterator) it).nextInt();
            SearchSection oldSection = this.sections.get(Integer.valueOf(index));
            SearchSection newSection = CollectionsKt.getOrNull(newSections, index);
            // Only sections whose definition changed get a new fetcher.
            if (!Intrinsics.areEqual(oldSection, newSection)) {
                Disposable removedDisposable = this.disposables.remove(Integer.valueOf(index));
                CacheFetcher2 removedFetcher = this.sectionFetchers.remove(Integer.valueOf(index));
                // Read before the fetchers.remove below, which would shrink the list.
                boolean wasExposed = index < this.fetchers.size();
                if (newSection == null) {
                    this.fetchers.remove(removedFetcher);
                }
                if (removedDisposable != null) {
                    removedDisposable.dispose();
                }
                if (removedFetcher != null) {
                    removedFetcher.shutdown();
                }
                if (newSection == null) {
                    removedIndices.add(Integer.valueOf(index));
                    // A removed position loses its items regardless of reset.
                    this.loadingLists.remove(Integer.valueOf(index));
                } else {
                    if (reset) {
                        // Without reset the old items at this index stay until the new fetcher
                        // delivers.
                        this.loadingLists.remove(Integer.valueOf(index));
                    }
                    this.sections.put(Integer.valueOf(index), newSection);
                    CacheFetcher2 newFetcher = fetcherFactory.createFetcher(index, newSection);
                    this.sectionFetchers.put(Integer.valueOf(index), newFetcher);
                    // Same subscription as in initializeFetchers: values and error updates go to
                    // the success and error handlers, loading updates are ignored, and handler
                    // failures are reported rather than ending the stream.
                    this.disposables.put(Integer.valueOf(index), SubscribersKt.subscribeBy(newFetcher.getObservable().observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(FetchSubscribeLogger2.INSTANCE), new Function1() {
                        public final void onError(Throwable th) {
                            SearchSectionManager.onFetchError(SearchSectionManager.this, index, th);
                        }

                        @Override
                        public Object invoke(Object obj) {
                            onError((Throwable) obj);
                            return Unit.INSTANCE;
                        }
                    }, () -> Unit.INSTANCE, new Function1() {
                        public final void onResult(CacheUpdate cacheUpdate) {
                            try {
                                if (cacheUpdate instanceof ValueUpdate) {
                                    HasMoreList hasMoreList = (HasMoreList) ((ValueUpdate) cacheUpdate).value();
                                    SearchSectionManager.onFetchSuccess(SearchSectionManager.this, index, hasMoreList);
                                } else {
                                    if (!(cacheUpdate instanceof ErrorUpdate)) {
                                        if (!(cacheUpdate instanceof LoadingResult)) {
                                            throw new NoWhenBranchMatchedException();
                                        }
                                    } else {
                                        Throwable error = ((ErrorUpdate) cacheUpdate).getThrowable();
                                        SearchSectionManager.onFetchError(SearchSectionManager.this, index, error);
                                    }
                                }
                            } catch (Throwable th) {
                                Exceptions.throwIfFatal(th);
                                Log2.reportErrorWithMessage("ValueFetcher", th);
                            }
                        }

                        @Override
                        public Object invoke(Object obj) {
                            onResult((CacheUpdate) obj);
                            return Unit.INSTANCE;
                        }
                    }));
                    // Only positions already exposed are fetched and replaced in place, keeping
                    // fetchers a prefix; new positions past it wait for loadMore.
                    if (wasExposed) {
                        newFetcher.fetch(ApiCall.UPDATE);
                        this.fetchers.set(index, newFetcher);
                    }
                }
            }
        }
        // With reset the listener gets one finished signal instead of per-section states.
        if (reset) {
            notifyFinished();
            this.sections.keySet().removeAll(removedIndices);
            return;
        }
        if (!removedIndices.isEmpty()) {
            // With exactly one removed position the listener gets that section's state, which
            // still resolves because sections loses the removed keys only afterwards; e.g. 4 old
            // and 3 new sections report section 3 with no loading list.
            if (removedIndices.size() == 1) {
                notifyListener(((Number) CollectionsKt.first(removedIndices)).intValue());
            } else {
                notifyFinished();
            }
        }
        this.sections.keySet().removeAll(removedIndices);
    }

    public final void publishLoading(boolean loading) {
        this.loadingSubject.accept(loading);
    }

    /**
     * Checks exposed fetchers only, so unexposed fetchers never count as busy.
     */
    public final boolean isAnyFetching() {
        Iterator<CacheFetcher2> it = this.fetchers.iterator();
        while (it.hasNext()) {
            if (it.next().isFetching()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while a section's page is being loaded.
     */
    public final boolean isLoading() {
        for (LoadingList<SectionItem> list : this.loadingLists.values()) {
            if (list.isLoading()) {
                return true;
            }
        }
        return false;
    }

    public final Observable<Boolean> observeLoading() {
        // The current state is prepended after the duplicate filter, so a first relay value equal
        // to it is still emitted.
        return this.loadingSubject.distinctUntilChanged().startWithItem(Boolean.valueOf(isAnyFetching()));
    }

    /**
     * One state per exposed section, in index order; sections without a result carry a null
     * loading list.
     */
    public final List<SectionState> buildSectionStates() {
        List<SectionState> states = new ArrayList<>();
        int size = this.fetchers.size();
        for (int i = 0; i < size; i++) {
            states.add(new SectionState(getSection(i), i, this.loadingLists.get(Integer.valueOf(i))));
        }
        return states;
    }

    /**
     * The first unexposed section, at index fetchers.size(); e.g. 5 sections with 2 exposed gives
     * section 2, and null is returned when nothing or everything is exposed.
     */
    public final SectionState getPendingSection() {
        SearchSection searchSection;
        if (this.sectionFetchers.isEmpty() || this.fetchers.isEmpty() || (searchSection = this.sections.get(Integer.valueOf(this.fetchers.size()))) == null) {
            return null;
        }
        return new SectionState(searchSection, this.fetchers.size(), null);
    }

    public final boolean isHorizontal(SearchSection searchSection) {
        return searchSection.getDisplay() == SearchSection.Display.HORIZONTAL || searchSection.getDisplay() == SearchSection.Display.HORIZONTAL_CHIP;
    }

    /**
     * Throws NullPointerException for an index with no section.
     */
    public final SearchSection getSection(int index) {
        SearchSection searchSection = this.sections.get(Integer.valueOf(index));
        Objects.requireNonNull(searchSection);
        return searchSection;
    }

    public final SectionState getSectionState(int index) {
        return new SectionState(getSection(index), index, this.loadingLists.get(Integer.valueOf(index)));
    }

    /** Whether the section cannot page further, so the next section may be exposed right away. */
    public final boolean isExhausted(SearchSection searchSection) {
        // Horizontal sections never page, and search results without a next query end paging.
        if (isHorizontal(searchSection)) {
            return true;
        }
        if (searchSection.getSearchResults() != null) {
            SearchResponse searchResults = searchSection.getSearchResults();
            Objects.requireNonNull(searchResults);
            if (searchResults.getNextQuery() == null) {
                return true;
            }
        }
        // Reached with results present only when a next query exists, which means more pages.
        if (searchSection.getSearchResults() != null || searchSection.getMaxPages() != 1) {
            return false;
        }
        if (searchSection.getQuery() == null || !searchSection.getQuery().isSingleEntity()) {
            return false;
        }
        SearchQuery query = searchSection.getQuery();
        List<SearchQuery.Entity> entities;
        SearchQuery.Entity entity = query != null && (entities = query.getEntities()) != null ? CollectionsKt.firstOrNull(entities) : null;
        Integer limit = entity != null ? entity.getLimit() : null;
        // Example: no results, maxPages 1, a single-entity query whose first entity has limit 5
        // gives true; limit 10 or no limit gives false.
        return limit != null && limit.intValue() < 9;
    }

    /**
     * Moves the highest promoted item, by EventStubFilter.COMPARATOR, to the front and leaves the
     * rest in order, mutating and returning the given list; e.g. [a, b, c] with b and c promoted
     * and c ranked higher becomes [c, a, b].
     */
    public final List<SectionItem> promotePromotedItems(List<SectionItem> list) {
        SectionItem promoted;
        Collection promotedItems = new ArrayList();
        Iterator<SectionItem> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            SectionItem next = it.next();
            // Every item is cast to EventItem; the caller checks only the first.
            EventStub event = ((SectionItem.EventItem) next).getEvent();
            if (Intrinsics.areEqual(event != null ? event.isPromoted() : null, Boolean.TRUE)) {
                promotedItems.add(next);
            }
        }
        if (!promotedItems.isEmpty()) {
            promoted = CollectionsKt.maxWithOrThrow(promotedItems, EventStubFilter.COMPARATOR);
            list.remove(promoted);
            list.add(0, promoted);
        }
        return list;
    }

    public final void handleFetchSuccess(int index, HasMoreList<SectionItem> hasMoreList) {
        // Each result replaces the index's list, so a page result carries the full item list for
        // that section.
        LoadingList<SectionItem> loadingList = LoadingList.create(hasMoreList.getItems(), hasMoreList.getHasMore(), false);
        List<SectionItem> items = loadingList.getItems();
        Objects.requireNonNull(items);
        if (CollectionsKt.firstOrNull(items) instanceof SectionItem.EventItem) {
            List<SectionItem> items2 = loadingList.getItems();
            Objects.requireNonNull(items2);
            // Copied into an ArrayList because promotePromotedItems removes and inserts in place.
            loadingList = loadingList.copyWithItems(promotePromotedItems(new ArrayList<>(items2)));
        }
        this.loadingLists.put(Integer.valueOf(index), loadingList);
        notifyListener(index);
        // An empty result on the last exposed section advances through loadMore; for example, if
        // it returns nothing while unexposed sections remain, hasMorePages is true and loadMore
        // exposes the next ones.
        if (!hasMoreList.isEmpty()) {
            publishState$default(this, false, 1, null);
            return;
        }
        if (index == CollectionsKt.getLastIndex(this.fetchers) && hasMorePages()) {
            loadMore();
        } else {
            publishState$default(this, false, 1, null);
        }
    }

    /**
     * Keeps the items already loaded at this index, or an empty list, with both flags false, then
     * advances past the last section the same way a successful result does.
     */
    public final void handleFetchError(int index, Throwable error) {
        Log2.logDebug(TAG, error);
        LoadingList<SectionItem> loadingList = this.loadingLists.get(Integer.valueOf(index));
        List<SectionItem> items = loadingList != null ? loadingList.getItems() : null;
        if (items == null) {
            items = CollectionsKt.emptyList();
        }
        this.loadingLists.put(Integer.valueOf(index), new LoadingList<>(items, false, false));
        notifyListener(index);
        if (index == CollectionsKt.getLastIndex(this.fetchers) && hasMorePages()) {
            loadMore();
        } else {
            publishState$default(this, false, 1, null);
        }
    }

    /**
     * clearLoadingLists also clears loading lists; sendFinished sends the finished signal.
     * Sections are kept either way.
     */
    public final void disposeFetchers(boolean clearLoadingLists, boolean sendFinished) {
        // Subscriptions are disposed before fetchers shut down, so nothing a fetcher emits while
        // shutting down reaches the handlers.
        for (Map.Entry<Integer, Disposable> entry : this.disposables.entrySet()) {
            entry.getValue().dispose();
        }
        this.disposables.clear();
        for (Map.Entry<Integer, CacheFetcher2> entry : this.sectionFetchers.entrySet()) {
            entry.getValue().shutdown();
        }
        this.sectionFetchers.clear();
        // An empty fetchers list makes loadMore and hasMorePages see nothing exposed until
        // fetchers are rebuilt.
        this.fetchers.clear();
        if (clearLoadingLists) {
            this.loadingLists.clear();
        }
        if (sendFinished) {
            notifyFinished();
        }
    }

    /**
     * Replaces all fetchers for newSections. Every section gets a subscribed fetcher, but only a leading
     * run is exposed and fetched.
     */
    public final void initializeFetchers(List<SearchSection> newSections, FetcherFactory fetcherFactory, final boolean reset) {
        Log2.logWarning(TAG, "initializingFetcher");
        // reset decides whether loading lists from before survive at the same indices.
        disposeFetchers(reset, false);
        this.sections.clear();
        int i = 0;
        for (Object item : newSections) {
            int nextIndex = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            SearchSection searchSection = (SearchSection) item;
            this.sections.put(Integer.valueOf(i), searchSection);
            this.sectionFetchers.put(Integer.valueOf(i), fetcherFactory.createFetcher(i, searchSection));
            i = nextIndex;
        }
        if (!Intrinsics.areEqual(Integer.valueOf(this.sectionFetchers.size()), Integer.valueOf(newSections.size()))) {
            ErrorReporter.report("Sections and fetchers must be at the same index");
            return;
        }
        List<? extends ApiCall> initialRequests = this.initialFetchRequests;
        // On a mismatch it returns with fetchers created but none subscribed, exposed or fetched.
        if (initialRequests != null && initialRequests.size() != this.sectionFetchers.size()) {
            ErrorReporter.report("Fetchers and initialFetchRequests must be at the same index");
            return;
        }
        if (!this.sectionFetchers.isEmpty()) {
            publishLoading(true);
        }
        // Becomes 1 once no further section should be exposed up front.
        int stopExposing = 0;
        // Entries run from index 0 upward because the map was just refilled in that order, which
        // makes the exposed sections a prefix.
        for (Map.Entry<Integer, CacheFetcher2> entry : this.sectionFetchers.entrySet()) {
            final int index = entry.getKey().intValue();
            final CacheFetcher2 fetcher = entry.getValue();
            // Every fetcher is subscribed here, even unexposed ones, so fetches started later by
            // loadMore reach the handlers.
            this.disposables.put(Integer.valueOf(index), SubscribersKt.subscribeBy(fetcher.getObservable().observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(FetchSubscribeLogger.INSTANCE), new Function1() {
                public final void onError(Throwable th) {
                    SearchSectionManager.onFetchError(SearchSectionManager.this, index, th);
                }

                @Override
                public Object invoke(Object obj) {
                    onError((Throwable) obj);
                    return Unit.INSTANCE;
                }
            }, () -> Unit.INSTANCE, new Function1() {
                public final void onResult(CacheUpdate cacheUpdate) {
                    try {
                        if (cacheUpdate instanceof ValueUpdate) {
                            HasMoreList hasMoreList = (HasMoreList) ((ValueUpdate) cacheUpdate).value();
                            SearchSectionManager.onFetchSuccess(SearchSectionManager.this, index, hasMoreList);
                        } else {
                            if (!(cacheUpdate instanceof ErrorUpdate)) {
                                if (cacheUpdate instanceof LoadingResult) {
                                    return;
                                } else {
                                    throw new NoWhenBranchMatchedException();
                                }
                            }
                            Throwable error = ((ErrorUpdate) cacheUpdate).getThrowable();
                            SearchSectionManager.onFetchError(SearchSectionManager.this, index, error);
                        }
                    } catch (Throwable th) {
                        Exceptions.throwIfFatal(th);
                        Log2.reportErrorWithMessage("ValueFetcher", th);
                    }
                }

                @Override
                public Object invoke(Object obj) {
                    onResult((CacheUpdate) obj);
                    return Unit.INSTANCE;
                }
            }));
            if (stopExposing == 0) {
                this.fetchers.add(fetcher);
                // Example: if sections 0 and 1 are exhausted and 2 is not, 0, 1 and 2 are exposed;
                // if all are exhausted, exposure stops after section 3, when the count reaches 4.
                stopExposing = (this.fetchers.size() < this.maxConcurrent && isExhausted(this.getSection(index))) ? 0 : 1;
                if (initialRequests == null) {
                    fetcher.fetch(ApiCall.UPDATE);
                } else {
                    fetcher.fetch(initialRequests.get(index));
                }
            }
        }
        // The finished signal goes out when no items are loaded yet or when reset cleared them.
        if (this.loadingLists.isEmpty() || reset) {
            notifyFinished();
        }
    }

    /**
     * True while unexposed sections remain; otherwise it follows the last exposed section's
     * hasMore, giving false when that section is horizontal, still loading or not yet loaded.
     */
    public final boolean hasMorePages() {
        boolean hasMore = false;
        if (this.sectionFetchers.isEmpty()) {
            return false;
        }
        if (this.sectionFetchers.size() != this.fetchers.size()) {
            return true;
        }
        int lastIndex = this.fetchers.size() - 1;
        if (isHorizontal(getSection(lastIndex))) {
            return false;
        }
        LoadingList<SectionItem> loadingList = this.loadingLists.get(Integer.valueOf(lastIndex));
        if (loadingList != null && !loadingList.isLoading()) {
            hasMore = loadingList.getHasMore();
        }
        return hasMore;
    }
}
