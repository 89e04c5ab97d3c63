/*
 * Turns typed city queries into a shared stream of filter lists. submitQuery pushes text into a
 * relay; after 300 ms without a new query the latest one goes through search, and switchMapMaybe
 * drops the result of any earlier search still running. search trims the text and returns an empty
 * list at once for two characters or fewer; longer text goes to the shared API, is mapped by
 * CitiesResponseMapper, logged and given an empty-list fallback. results is built once in the
 * constructor and shared by all subscribers.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;

import android.app.Application;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;

public final class CitySearchViewModel extends BaseAndroidViewModel {

    public static final Companion Companion = new Companion(null);

    public static final String TAG;

    static {
        TAG = CitySearchViewModel.class.getSimpleName();
    }

    @NonNull
    public final BooleanRelay queryRelay;
    @NonNull
    public final Observable results;

    public static final int MAX_SUGGESTIONS = 8;

    public CitySearchViewModel(@NonNull Application app) {
        super(app);

        this.queryRelay = BooleanRelay.create();
        // Debouncing runs on the computation scheduler, so each burst of keystrokes yields one
        // search for its last value.
        Observable source = queryRelay.debounce(300, TimeUnit.MILLISECONDS, RxSchedulers.computation()).switchMapMaybe(
                query -> {
                    query.getClass();
                    return delegateSearch(CitySearchViewModel.this, (String) query);
                });
        source.getClass();
        // share() lets several subscribers use one upstream subscription, so a query triggers one
        // request however many observers listen.
        Observable results = Observables.applySchedulers(source).share();
        results.getClass();
        this.results = results;
    }

    @NonNull
    public final Observable getResults() {
        return this.results;
    }

    public final void submitQuery(@NonNull String query) {
        query.getClass();
        this.queryRelay.accept(query);
    }

    @CheckResult
    @NonNull
    public final RxMaybe search(@NonNull String query) {
        String trimmed = StringUtils2.trim(query).toString();
        RxMaybe result;
        // At least three characters after trimming: "ab " trims to "ab" and returns an empty list
        // with no network call.
        if (trimmed.length() > 2) {
            result = ApiClient.getSharedApi().searchCities(trimmed).toMaybe().map(CitiesResponseMapper.INSTANCE);
            result.getClass();
            RxMaybe logged = Observables.doOnEvent(result, (list, error) -> logResult(trimmed, (List) list, (Throwable) error));
            RxMaybe fallback = logged.withFallback(EmptyLists.emptyList());
            fallback.getClass();
            return fallback;
        }
        result = RxMaybe.just(EmptyLists.emptyList());
        result.getClass();
        return result;
    }

    /**
     * An error is logged with the query through logDebug; a success logs the result count through
     * logWarning, or null for a null list.
     */
    public static Unit logResult(String query, List list, Throwable error) {
        if (error != null) {
            Log2.logDebug(TAG, "query: ", query, "error:", error);
        } else {
            Log2.logWarning(TAG, "query:", query, "results:", list != null ? list.size() : null);
        }
        return Unit.INSTANCE;
    }

    /**
     * Static bridge the constructor's lambda calls to reach search.
     */
    public static final RxMaybe delegateSearch(CitySearchViewModel viewModel, String query) {
        return viewModel.search(query);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
