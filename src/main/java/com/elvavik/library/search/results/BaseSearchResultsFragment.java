/*
 * Base for search result screens that show a SimpleList fed by a SearchFetcher. initLayout builds
 * the list, with this fragment as its load-more check and optionally its refresh check. It then
 * creates the fetcher once and runs the current query. Each response updates nextQuery and goes to
 * the subclass through setResults. A sort choice rebuilds the query and fetches again. Subclasses
 * supply the list, the adapter and the paging steps behind resetQuery and loadNextPage.
 */
package com.elvavik.library.search.results;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.screen.search.model.SearchResponse;
import com.elvavik.library.core.view.SimpleList;
import com.elvavik.library.search.results.filter.SearchSortResultsFragment;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.ErrorConsumer;
import unnamed.Log2;
import unnamed.SearchFetcher;
import com.elvavik.R;

public abstract class BaseSearchResultsFragment extends BaseChildFragment implements SimpleList.LoadMoreCheck, SimpleList.RefreshCheck {
    public static final String TAG = BaseSearchResultsFragment.class.getSimpleName();

    public SimpleList listView;

    public SearchQuery nextQuery; //next search request to run
    public SearchQuery query; //the current query that is running or has run

    public SearchFetcher fetcher;
    public Disposable sortSubscription;

    public abstract SimpleList createList();

    public abstract RecyclerView.Adapter createAdapter();
    public abstract void setResults(SearchResponse searchResponse);
    public abstract void clearItems();
    public abstract boolean resetQuery();
    public abstract boolean loadNextPage();

    /**
     * Pull-to-refresh delegates to resetQuery() and passes its boolean back to SimpleList
     * unchanged.
     */
    @Override
    public boolean canRefresh() {
        return resetQuery();
    }

    @Override
    public boolean loadMore() {
        return loadNextPage();
    }

    /**
     * Subclasses return false to build the list with a null refresh check.
     */
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        listView = createList();
        listView.setUp(SimpleList.newBuilder()
                .setLayoutManager(new LinearLayoutManager(mActivity))
                .setAdapter(createAdapter())
                .setLoadMoreCheck(this)
                .setTitle(getString(R.string.EMPTY_TEXT))
                .setRefreshCheck(isRefreshEnabled() ? this : null)
                .build());
        listView.getRecyclerView().setItemAnimator(null);

        // The fetcher and its subscription are made only once, so a repeated initLayout reuses
        // them and does not fetch again. The first fetch uses whatever query holds before
        // layout.
        if (fetcher == null) {
            fetcher = new SearchFetcher(() -> mActivity);

            Disposable disposable = fetcher.getObservable()
                    .doOnEach(u -> {
                        if (listView != null) {
                            listView.setRefreshing(false);
                        }
                    }).subscribe(createResponseHandler(), new ErrorConsumer(TAG, false));
            getDisposablesForOnDestroy().add(disposable);

            applyQuery(query);
        }
    }

    /**
     * Results come back through the handler subscribed in initLayout. Calling this before
     * initLayout throws a NullPointerException, because fetcher is still null.
     */
    public final void applyQuery(SearchQuery query) {
        fetcher.fetchSearch(query);
    }

    public Consumer<SearchResponse> createResponseHandler() {
        return response -> {
            // nextQuery is updated before setResults runs, so code inside setResults already sees
            // the follow-up request from this response.
            nextQuery = response.getNextQuery();
            setResults(response);
            listView.getEmptyListView().setVisibility(createAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
        };
    }

    /**
     * Rebuilds query with entity 0 replaced by the chosen sort. It then drops the old nextQuery
     * and the shown items, hides the empty view and fetches again.
     */
    public void onSortApplied(SearchQuery.Entity entity) {
        Log2.logWarning(TAG, "rerunning query due to sort");
        query = query.replaceEntity(0, entity).build();
        nextQuery = null;
        clearItems();
        listView.getEmptyListView().setVisibility(View.GONE);
        applyQuery(query);
    }

    /**
     * Requires a non-null query with at least one entity; the sort screen receives entity 0
     * without its offset. Any earlier sort subscription is disposed and removed first, so only the
     * newest sort screen can rerun the query.
     */
    public void onFilterSelected() {
        SearchQuery.Entity entity = query.getEntities().get(0).withoutOffset();

        SearchSortResultsFragment fragment = SearchSortResultsFragment.newInstance(entity);

        if (sortSubscription != null && !sortSubscription.isDisposed()) {
            sortSubscription.dispose();
            getDisposablesForOnDestroy().delete(sortSubscription);
        }
        sortSubscription = fragment.getOrderObservable().subscribe(this::onSortApplied, new ErrorConsumer(TAG));
        getDisposablesForOnDestroy().add(sortSubscription);

        tryToAddFragmentOnTop(fragment, null);
    }
}
