/*
 * Turns typed search queries into a shared stream of city suggestion lists. Queries pushed through
 * onQueryChanged are debounced, and each one that gets through replaces any search still in
 * flight; results are delivered on the schedulers that applySchedulers sets.
 */
package unnamed;

import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;

import com.elvavik.library.core.model.AutocompleteCity;
import com.elvavik.library.core.model.SearchLocationFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CitySearch {

    public PublishRelay<String> queryInput;
    public Observable<List<SearchLocationFilter>> results;

    public CitySearch() {
        queryInput = PublishRelay.create();
        // Only a query left unchanged for 300 ms starts a search; switchMapMaybe drops an older
        // search when a newer query arrives, and share() lets all subscribers use one upstream
        // subscription.
        results = queryInput.debounce(300, TimeUnit.MILLISECONDS, RxSchedulers.debounceScheduler())
            .switchMapMaybe(this::searchCities)
            .compose(RxSchedulers.<List<SearchLocationFilter>>applySchedulers())
            .share();
    }

    public Observable<List<SearchLocationFilter>> getResults() {
        return results;
    }

    public final Maybe<List<SearchLocationFilter>> searchCities(String query) {
        query = query.trim();
        // After trimming, queries of fewer than three characters yield an empty list without a
        // network call, e.g. " ab " becomes "ab" of length 2.
        if (query.length() > 2) {
            return BitApiClient.getSharedBitApi().searchCities(query)
                .toMaybe()
                .map(citiesSearchResponse -> {
                    List<SearchLocationFilter> items = new ArrayList<>();
                    for (AutocompleteCity city : citiesSearchResponse.getResults()) {
                        items.add(SearchLocationFilter.create(city,
                            4));
                    }
                    return items;
                })
                .doOnEvent((items, throwable) -> {
                })
                .onErrorReturnItem(new ArrayList<>());
        } else {
            return Maybe.just(new ArrayList<>());
        }
    }

    public void onQueryChanged(String query) {
        queryInput.accept(query);
    }
}
