/*
 * Lets the user pick a sort order for a search query entity and reports the choice back.
 * prepareFragment reads the entity from the arguments. initLayout then builds a list whose adapter
 * starts on the entity's current or default order, filtered by its type. The done menu item calls
 * applySelectedOrder, which writes the chosen key into the entity, emits it on orderSubject and
 * closes the screen. initLayout reads entity, so prepareFragment must run before it.
 */
package com.elvavik.library.search.results.filter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.screen.search.model.SearchQuery;

import com.elvavik.R;

import unnamed.FilterAdapter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class SearchSortResultsFragment extends BaseChildFragment {

    //region Member Variables

    public final PublishSubject<SearchQuery.Entity> orderSubject = PublishSubject.create();

    /**
     * Set only in initLayout; applySelectedOrder reads it, so the done action needs the layout to
     * be built first.
     */
    public FilterAdapter adapter;
    /**
     * Changed in place by applySelectedOrder, so subscribers receive this same object with its
     * order replaced.
     */
    public SearchQuery.Entity entity;

    //endregion

    //region Providers

    public static SearchSortResultsFragment newInstance(SearchQuery.Entity entity) {
        final SearchSortResultsFragment searchSortResultsFragment = new SearchSortResultsFragment();
        final Bundle args = new Bundle();
        // The "entity" key must match the one read back in prepareFragment.
        args.putParcelable("entity", entity);
        searchSortResultsFragment.setArguments(args);
        return searchSortResultsFragment;
    }

    //endregion

    //region Getters

    public Observable<SearchQuery.Entity> getOrderObservable() {
        // A PublishSubject does not replay, so a subscriber only sees orders applied after it
        // subscribes.
        return orderSubject;
    }

    @Override
    public String getScreenName() {
        return "Search Order Filter Screen";
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_done_view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_order;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.sort_by);
    }

    //endregion

    //region Helper Functions

    public final void applySelectedOrder() {
        // A null key means no selection was made; then nothing is emitted and the entity is left
        // as it was.
        if (adapter.getSelectedFilterKey() != null) {
            entity.setOrder(adapter.getSelectedFilterKey());
            orderSubject.onNext(entity);
        }
        // Runs whether or not an order was emitted, so done always leaves the screen.
        goBack();
    }

    //endregion

    //region Callbacks

    @Override
    public void initLayout(Bundle savedInstanceState) {
        // views
        final RecyclerView recyclerView = requireViewById(R.id.fso_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is saved in the field in the same step, which lets applySelectedOrder query
        // the current selection later.
        recyclerView.setAdapter(adapter = new FilterAdapter(mActivity, entity.getOrderOrDefault(), entity.getType()));
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {
        // getting arguments
        final Bundle args = requireArguments();
        entity = args.getParcelable("entity");
    }

    @Override
    public void configureToolbar(Toolbar toolbar) {
        super.configureToolbar(toolbar);
        if (mActivity != null && mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onMenuOptionItemSelected(MenuItem menuItem) {
        // Only the done item is handled here; every other item goes to the base class.
        if (menuItem.getItemId() == R.id.menu_item_done) {
            applySelectedOrder();
            return;
        }
        super.onMenuOptionItemSelected(menuItem);
    }

    //endregion

}
