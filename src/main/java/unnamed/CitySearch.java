package unnamed;

import io.reactivex.rxjava3.core.Observable;

import com.elvavik.library.core.model.AutocompleteCity;
import com.elvavik.library.core.model.SearchLocationFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CitySearch {

    public BooleanRelay queryInput;
    public Observable results;

    public CitySearch() {
        queryInput = BooleanRelay.create();
        // Searches 300 ms after the last query. A newer query drops the search still in flight,
        // and share lets all subscribers use one chain.
        results = queryInput.debounce(300, TimeUnit.MILLISECONDS, RxSchedulers.debounceScheduler())
            .switchMapMaybe(this::searchCities2)
            .compose(RxSchedulers.applySchedulers())
            .share();
    }

    public Observable getResults() {
        return results;
    }

    public final MaybeResult searchCities2(String query) {
        // query must not be null; trim would throw.
        query = query.trim();
        // Needs at least 3 characters after trimming. " ab " yields an empty list without a
        // network call.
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
                .withFallback(new ArrayList());
        } else {
            return MaybeResult.just(new ArrayList());
        }
    }

    public void onQueryChanged(String query) {
        queryInput.accept(query);
    }
}
