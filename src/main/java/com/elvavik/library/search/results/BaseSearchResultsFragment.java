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

import unnamed.Consumer2;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ErrorConsumer;
import unnamed.Log2;
import unnamed.SearchFetcher;
import unnamed.StringRes;

/**
 * Shared search results list. Subclasses supply the list view, adapter, response handling and
 * clearing; this class runs every query through one fetcher.
 */
public abstract class BaseSearchResultsFragment extends BaseChildFragment implements SimpleList.LoadMoreCheck, SimpleList.RefreshCheck {
    public static final String TAG = BaseSearchResultsFragment.class.getSimpleName();

    public SimpleList simpleList;

    public SearchQuery nextQuery; //next search request to run
    public SearchQuery searchQuery; //the current query that is running or has run

    public SearchFetcher fetcher;
    public Disposable sortSubscription;

    public abstract SimpleList createSimpleList();

    public abstract RecyclerView.Adapter getAdapter();
    public abstract void applyResponse(SearchResponse searchResponse);
    public abstract void clearResults();

    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        simpleList = createSimpleList();
        simpleList.setUp(SimpleList.newBuilder()
                .setLayoutManager(new LinearLayoutManager(mActivity))
                .setAdapter(getAdapter())
                .setItemAnimator(null)
                .withDefaults()
                .setEmptyText(getString(StringRes.EMPTY_TEXT))
                .setHasFab(true)
                .setRefreshCheck(isRefreshEnabled() ? this : null)
                .build());

        // The fetcher and its subscription are made only once, so a repeated initLayout reuses
        // them and does not fetch again. The first fetch uses whatever searchQuery holds before
        // layout.
        if (fetcher == null) {
            fetcher = new SearchFetcher(mActivity);

            Disposable disposable = fetcher.getObservable()
                    .doOnEach(u -> {
                        if (simpleList != null) {
                            simpleList.setRefreshing(false);
                        }
                    }).subscribe(createResponseConsumer(), new ErrorConsumer(TAG, false));
            getDisposablesForOnDestroy().add(disposable);

            fetchQuery(searchQuery);
        }
    }

    public final void fetchQuery(SearchQuery query) {
        fetcher.fetchSearch(query);
    }

    public Consumer2<SearchResponse> createResponseConsumer() {
        return response -> {
            // Replaced on every response, so it always follows the page just received.
            nextQuery = response.getNextQuery();
            applyResponse(response);
            // Checked after applyResponse so the empty view matches the adapter's new item count.
            simpleList.getEmptyListView().setVisibility(getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
        };
    }

    public void onSortApplied(SearchQuery.Entity entity) {
        Log2.logWarning(TAG, "rerunning query due to sort");
        // Only the first entity takes the new sort. nextQuery is cleared so no page from the old
        // order stays queued.
        searchQuery = searchQuery.replaceEntity(0, entity).build();
        nextQuery = null;
        clearResults();
        // Hidden while the new query runs so the cleared list does not show the empty text. The
        // response consumer shows it again if nothing comes back.
        simpleList.getEmptyListView().setVisibility(View.GONE);
        fetchQuery(searchQuery);
    }

    public void openSortResults() {
        // Requires at least one entity. The sort screen gets that entity without its offset.
        SearchQuery.Entity entity = ((SearchQuery.Entity) searchQuery.getEntities().get(0)).withoutOffset();

        SearchSortResultsFragment fragment = SearchSortResultsFragment.newInstance(entity);

        // The earlier sort subscription is disposed and removed from the destroy set, so only the
        // newest sort screen can rerun the query.
        if (sortSubscription != null && !sortSubscription.isDisposed()) {
            sortSubscription.dispose();
            getDisposablesForOnDestroy().delete(sortSubscription);
        }
        sortSubscription = fragment.getOrderObservable().subscribe(this::onSortApplied, new ErrorConsumer(TAG));
        getDisposablesForOnDestroy().add(sortSubscription);

        tryToAddFragmentOnTop(fragment, null);
    }
}
