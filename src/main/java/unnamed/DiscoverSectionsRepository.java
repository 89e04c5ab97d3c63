/*
 * Supplies the list of discover search sections through a cache updater backed by a DAO on disk
 * and a remote sections API. The base class gets a cache builder that reads sections back from the
 * DAO, and the single timestamp in the expiry store decides whether memory and disk values count
 * as stale. refreshData fetches sections and keeps only those meant for Android, or with no
 * platform, whose minimum version the app meets. It then replaces the stored sections, moves the
 * expiry forward and hands the filtered list to the refresh request. Paging is not supported:
 * loadMoreData always reports that more data is unavailable.
 */
package unnamed;

import com.elvavik.library.core.screen.search.model.SearchSection;
import com.elvavik.library.core.screen.search.model.SectionsResponse;
import com.elvavik.library.search.discover.DiscoverSectionsDao;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import retrofit2.Response;
import retrofit2.adapter.rxjava3.Result;

public final class DiscoverSectionsRepository extends CachedDataUpdater<List<SearchSection>> {

    public final CacheExpiry expiryStore;
    public final ApiRequestParams requestParams;
    public final SectionsApi sectionsApi;
    public final DiscoverSectionsDao sectionsDao;
    public final SettingsStore settingsStore;

    public DiscoverSectionsRepository(final DiscoverSectionsDao sectionsDao, final SectionsApi sectionsApi, final CacheExpiry expiryStore, final ApiRequestParams requestParams, final SettingsStore settingsStore, final Scheduler scheduler) {
        // The cache loader ignores its input list and always reads the current sections from the
        // DAO.
        super(scheduler, CacheBuilder.create(input -> extractSections(sectionsDao, input)));
        this.sectionsDao = sectionsDao;
        this.sectionsApi = sectionsApi;
        this.expiryStore = expiryStore;
        this.requestParams = requestParams;
        this.settingsStore = settingsStore;
    }

    public static List<SearchSection> extractSections(final DiscoverSectionsDao sectionsDao, final List<SearchSection> list) {
        SectionsResponse sectionsResponse = sectionsDao.readSections();
        // Returns null when the DAO has nothing stored.
        return sectionsResponse != null ? sectionsResponse.getSections() : null;
    }

    @Override
    public CacheUpdate createEmptyUpdate() {
        return CacheUpdate.ListStateBuilder.create();
    }

    public final boolean isDataExpired() {
        // One shared expiry time governs every cached value, whatever the value or its own
        // timestamp.
        return CacheUtilsKt.isExpired(this.expiryStore.getExpiresAt());
    }

    @Override
    public boolean isDiskCacheConsideredExpired(final List<SearchSection> value, final boolean forced) {
        return value != null || this.isDataExpired();
    }

    @Override
    public boolean isDiskCacheValueExpired(final List<SearchSection> value) {
        return this.isDataExpired();
    }

    @Override
    public boolean isMemoryCacheValueExpired(final List<SearchSection> value, final long valueTimestamp) {
        return this.isDataExpired();
    }

    @Override
    public Single<CacheFetcher2.Change> loadMoreData(final RefreshRequest refreshRequest) {
        return Single.just(CacheFetcher2.Change.UnavailableChange.INSTANCE);
    }

    // true when the app version 10.2.2 is at least the given dotted version
    public final boolean checkMinVersion(final String minVersion) {
        // A null minimum means there is no requirement. Otherwise both versions are compared part
        // by part as integers, with non-numeric parts dropped and missing parts counted as 0. For
        // example, "10.2" becomes [10,2,0] against [10,2,2], and the third part 2 > 0 gives true.
        // "10.10" gives 2 < 10 in the second part, so the result is false.
        if (minVersion == null) {
            return true;
        } else {
            final List<String> minStrings = StringsKt.split(minVersion, new String[]{"."}, false, 0);
            final ArrayList<Integer> minParts = new ArrayList<Integer>();
            for (String part : minStrings) {
                final Integer minPart = StringsKt.toIntOrNull(part);
                if (minPart != null) {
                    minParts.add(minPart);
                }
            }
            final List<String> appStrings = StringsKt.split("10.2.2", new String[]{"."}, false, 0);
            final ArrayList<Integer> appParts = new ArrayList<Integer>();
            for (String part : appStrings) {
                final Integer appPart = StringsKt.toIntOrNull(part);
                if (appPart != null) {
                    appParts.add(appPart);
                }
            }
            final int max = Math.max(minParts.size(), appParts.size());
            for (int i = 0; i < max; ++i) {
                final Integer minEntry = CollectionsKt.getOrNull(minParts, i);
                final int minNumber = minEntry != null ? minEntry : 0;
                final Integer appEntry = CollectionsKt.getOrNull(appParts, i);
                final int appNumber = appEntry != null ? appEntry : 0;
                if (minNumber != appNumber) {
                    return appNumber > minNumber;
                }
            }
            return true;
        }
    }

    @Override
    public Single<CacheFetcher2.Change> refreshData(final RefreshRequest refreshRequest) {
        // The call passes the request params, null as the second argument, and the API version
        // from settings.
        final Single<Result<SectionsResponse>> fetchSections = sectionsApi.fetchSections(requestParams.getParams(), null, settingsStore.getApiVersion()).doOnSuccess(new Consumer<Result<SectionsResponse>>() {
            @Override
            public void accept(final Result<SectionsResponse> result) throws Throwable {
                // On an API error all the side effects below are skipped, and the error itself is
                // handled by withErrorHandling further down.
                if (ApiError.fromResult(result) != null)
                {
                    return;
                } else {
                    Response<SectionsResponse> response = result.response();
                    SectionsResponse sectionsResponse = response.body();
                    ArrayList<SearchSection> list = new ArrayList<SearchSection>();
                    for (SearchSection searchSection : sectionsResponse.getSections()) {
                        // The non-short-circuit & evaluates both flags, and a section with neither
                        // a platform nor a min version is always kept.
                        boolean platformMatches = searchSection.getPlatform() == null || searchSection.getPlatform() == SearchSection.Platform.ANDROID;
                        boolean versionMatches = searchSection.getMinVersion() == null || checkMinVersion(searchSection.getMinVersion());
                        if (platformMatches & versionMatches)
                            list.add(searchSection);
                    }

                    SectionsResponse sectionsResponse1 = sectionsResponse.copy(list);
                    // Clearing first leaves the stored data as exactly the filtered response, with
                    // nothing left over from earlier fetches.
                    sectionsDao.clear();
                    sectionsDao.writeSections(sectionsResponse1, false);
                    // The expiry moves forward only after a successful write, so a failed fetch
                    // keeps the old expiry and the data stays stale.
                    expiryStore.setExpiry(System.currentTimeMillis() + TimeConstants.CACHE_DURATION);
                    refreshRequest.accept(sectionsResponse1.getSections());
                    return;
                }
            }
        });
        // The returned change is always NoChange, because the new list reaches callers through
        // refreshRequest.accept above and not through this result.
        return RxUtils2.withErrorHandling(fetchSections).map(ResponseStateMapper.INSTANCE);
    }

    @Override
    public Single<CacheFetcher2.Change> updateExpiredData(final RefreshRequest refreshRequest) {
        // Expired data is reloaded with the same full fetch as a refresh.
        return this.refreshData(refreshRequest);
    }

    /**
     * Maps every response to NoChange whatever its content.
     */
    public static final class ResponseStateMapper implements Function<SectionsResponse, CacheFetcher2.Change>
    {
        public static final ResponseStateMapper INSTANCE = new ResponseStateMapper();

        public final CacheFetcher2.Change toState(final SectionsResponse sectionsResponse)
        {
            return CacheFetcher2.Change.NoChange.INSTANCE;
        }

        @Override
        public CacheFetcher2.Change apply(final SectionsResponse sectionsResponse)
        {
            return toState(sectionsResponse);
        }
    }
}
