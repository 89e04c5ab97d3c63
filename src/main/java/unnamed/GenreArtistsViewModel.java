/*
 * View model that builds the genre-to-artists list and the search-genre map, and publishes both,
 * plus a tracked-artist count, through BehaviorRelays so late subscribers get the latest value.
 * Loading starts in the constructor. Scan results left in the static pendingScanResults are used
 * once if present; otherwise the tracked artists are fetched from BitApiClient. Each list is
 * sorted and gets its tracked status from TrackingManager before it is emitted. Status changes
 * reported by the tracker come back through UpdateArtistStatusFunction, which edits the current
 * list in place, recounts and re-emits it.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.GenreArtists;
import com.elvavik.library.core.model.ImportArtistsWithGenresResponse;
import com.elvavik.library.core.screen.search.model.SearchGenre;
import com.elvavik.library.core.screen.search.model.SupportedSearchGenresResponse;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.kotlin.SubscribersKt;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class GenreArtistsViewModel extends BaseAndroidViewModel {
    public static final Companion Companion;
    public static final int BATCH_SIZE;
    /**
     * Tag passed to every Log2 call in this class and its nested helpers.
     */
    public static final String TAG;
    /**
     * Emits the number of artist entries for which ArtistFollowUtils.isFollowing holds, recomputed
     * on each status update.
     */
    public final BehaviorRelay trackedCountSubject;
    /**
     * Holds the current sorted list; updateArtistStatus changes ArtistStub objects inside it in
     * place and emits the same list again.
     */
    public final BehaviorRelay genresSubject;
    /**
     * Search genres keyed by slug, built by GenreSlugMapper.
     */
    public final BehaviorRelay searchGenresSubject;
    /**
     * Reports status changes back through UpdateArtistStatusFunction, which ends in
     * updateArtistStatus on this instance.
     */
    public final TrackingManager artistTracker;
    /**
     * Static handoff of scan results; loadInitialData reads it and sets it to null, so only the
     * first view model created afterwards sees them.
     */
    public static List pendingScanResults;

    static {
        Companion = new Companion((DefaultConstructorMarker) null);
        BATCH_SIZE = 8;
        TAG = GenreArtistsViewModel.class.getSimpleName();
    }

    /**
     * The relays and the tracker must be assigned before loadInitialData runs, because updateList
     * uses artistTracker and genresSubject straight away when scan results are waiting.
     */
    public GenreArtistsViewModel(Application app) {
        super(app);

        BehaviorRelay countRelay = BehaviorRelay.create();

        trackedCountSubject = countRelay;

        BehaviorRelay genresRelay = BehaviorRelay.create();

        genresSubject = genresRelay;

        BehaviorRelay searchGenresRelay = BehaviorRelay.create();

        searchGenresSubject = searchGenresRelay;
        // requireNonNull throws NullPointerException here if getContext returns null.
        artistTracker = new TrackingManager(Objects.requireNonNull(this.getContext()), new UpdateArtistStatusFunction(this));
        loadInitialData();
    }

    /**
     * Static bridge that the function reference calls, so the tracker's (artistId, status)
     * callback reaches the instance method.
     */
    public static final void updateListWithStatusForArtist(GenreArtistsViewModel gv, int artistId, int status) {
        gv.updateArtistStatus(artistId, status);
    }

    /**
     * Success handler for the search-genre map; it publishes the slug map to searchGenresSubject.
     */
    public static final Unit loadInitialData$lambda$2(GenreArtistsViewModel gv, HashMap hm) {

        hm.getClass();

        gv.searchGenresSubject.accept(hm);
        return Unit.INSTANCE;
    }

    /**
     * Error handler for the tracked-artists request: after logging, it publishes an empty list so
     * that subscribers to getGenres still get a value.
     */
    public static final Unit loadInitialData$lambda$0(GenreArtistsViewModel gv, Throwable th) {

        th.getClass();

        Log2.reportErrorIf(false, TAG, th);
        gv.updateList(CollectionsKt.emptyList());
        return Unit.INSTANCE;
    }

    /**
     * Fallback for onErrorReturn: the throwable is ignored and the genres stored in the database
     * take the place of the failed response.
     */
    public static final List loadInitialData$lambda$0$0(GenreArtistsViewModel gv, Throwable th) {

        return DatabaseHelper.get().core(gv.getContext()).getGenres();
    }

    /**
     * Reached only if the chain still fails after the database fallback; it logs and leaves
     * searchGenresSubject without a new value.
     */
    public static final Unit loadInitialData$lambda$1(Throwable th) {

        th.getClass();

        Log2.logDebug(TAG, "Could not fetch genres");
        return Unit.INSTANCE;
    }

    public static final Unit loadInitialData$lambda$4(GenreArtistsViewModel gv, ImportArtistsWithGenresResponse response) {

        gv.updateList(response.getGenreArtists());
        return Unit.INSTANCE;
    }

    // Applies the new status to the artist and recounts the tracked artists.
    public final void updateArtistStatus(int k, int v) {
        // Does nothing until a list has been emitted, because getValue returns null before then.
        BehaviorRelay relay = this.genresSubject;
        List genres = (List) relay.getValue();
        if (genres != null) {
            Iterable genreList = genres;

            int trackedCount = 0;
            Iterator genreIterator = genreList.iterator();
            while (genreIterator.hasNext()) {
                GenreArtists genre = (GenreArtists) genreIterator.next();

                Iterable artists = genre.getArtists();

                Iterator artistIterator = artists.iterator();
                while(artistIterator.hasNext()) {
                    ArtistStub stub = (ArtistStub) artistIterator.next();

                    // Every entry with a matching id is updated, and entries are counted per
                    // genre. For example, a followed artist 5 listed under both "rock" and "pop"
                    // adds 2 to the count.
                    if (stub.getId() == k) {
                        stub.setTrackedStatus(v);
                    }

                    if (ArtistFollowUtils.isFollowing(stub)) {
                        trackedCount++;
                    }
                }
            }

            // The count is pushed before the list, so a subscriber that reacts to the count may
            // still see the old genres value.
            this.trackedCountSubject.accept(trackedCount);
            this.genresSubject.accept(genreList);
        }
    }

    public final Observable<List<GenreArtists>> getGenres() {
        return this.genresSubject;
    }

    public final Observable<HashMap<String, SearchGenre>> getSearchGenres() {
        return this.searchGenresSubject;
    }

    public final Observable<Integer> getTrackedCount() {
        return this.trackedCountSubject;
    }

    public final void updateList(List list) {
        // sortedWith returns a new sorted list; the caller's list keeps its order.
        List sorted = CollectionsKt.sortedWith(list, new GenreSortComparator());


        for (GenreArtists genre: (Iterable<GenreArtists>)sorted) {
            Iterable artists = genre.getArtists();

            Iterator iterator = artists.iterator();
            while(iterator.hasNext()) {
                ArtistStub stub = (ArtistStub) iterator.next();

                // When the tracker has no status to apply to a stub, the stub is given status 1,
                // so every emitted stub has a status set.
                if (!this.artistTracker.applyTrackedStatus(stub)) {
                    stub.setTrackedStatus(1);
                }
            }
        }

        BehaviorRelay relay = this.genresSubject;
        relay.accept(sorted);
    }

    public final void setArtistTracked(ArtistStub artistStub) {
        artistStub.getClass();

        this.artistTracker.toggleTracking(artistStub);
    }

    /**
     * Starts two independent loads, the artist list and the search genres, each tied to this view
     * model through disposeOnCleared.
     */
    public final void loadInitialData() {
        Context context = this.getContext();
        BitApiClient apiClient = BitApiClient.fromContext(context);

        // A null handoff is treated the same as an empty one.
        List scanResults = GenreArtistsViewModel.pendingScanResults;

        if (scanResults == null) {
            scanResults = CollectionsKt.emptyList();
        }

        // Scan results are consumed only once.
        GenreArtistsViewModel.pendingScanResults = null;

        // Non-empty scan results skip the network request for tracked artists entirely.
        if (!scanResults.isEmpty()) {
            this.updateList(scanResults);
        } else {
            Log2.logWarning(TAG, "Scan results empty, making API call instead");

            // observeOn puts the callbacks on the Android main thread, so updateList and the relay
            // emits run there.
            Single trackedArtists = apiClient.getTrackedArtistsWithGenres().observeOn(AndroidSchedulers.mainThread());
            trackedArtists.getClass();

            this.disposeOnCleared(SubscribersKt.subscribeBy(trackedArtists,
                    th -> loadInitialData$lambda$0(this, th),
                    response -> loadInitialData$lambda$4(this, (ImportArtistsWithGenresResponse) response)));
        }

        Single searchGenres = apiClient.getSearchGenresRx();
        searchGenres.getClass();

        // On failure the genres stored in the database are used instead.
        Single genreMap = searchGenres.compose(RxSchedulers.applySchedulers()).map(SearchGenresMapper.INSTANCE).doOnError(SearchGenresErrorLogger.INSTANCE)
                .onErrorReturn(th -> loadInitialData$lambda$0$0(this, (Throwable) th))
                .map(GenreSlugMapper.INSTANCE);
        genreMap.getClass();

        this.disposeOnCleared(SubscribersKt.subscribeBy(genreMap,
                th -> loadInitialData$lambda$1(th),
                map -> loadInitialData$lambda$2(this, (HashMap) map)));
    }

    public static final class Companion {
        public Companion() {
        }


        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Genres with more artists come first; "other" goes last.
    public static final class GenreSortComparator implements Comparator {

        /**
         * Descending by artist count: compareValues is given (second, first), which reverses the
         * natural order. The slug "other" counts as -1, so it sorts after every other genre, even
         * an empty one. Example: rock 3, pop 5, other 9 gives pop, rock, other.
         */
        public final int compare(Object t, Object o) {
            GenreArtists first = (GenreArtists) t;
            GenreArtists second = (GenreArtists) o;

            int secondCount;
            if (Intrinsics.areEqual(second.getGenreSlug(), "other")) {
                secondCount = -1;
            } else {
                secondCount = second.getArtists().size();
            }
            Integer boxedSecondCount = (Integer) secondCount;
            boolean firstIsOther = Intrinsics.areEqual(first.getGenreSlug(), "other");
            int firstCount = firstIsOther ? -1 : first.getArtists().size();

            return ComparisonsKt.compareValues(boxedSecondCount, (Integer) firstCount);
        }
    }

    /**
     * Kotlin function reference of arity 2 bound to a view model; the tracker calls it as a
     * Function2 with (artistId, status).
     */
    public static final class UpdateArtistStatusFunction extends FunctionReferenceImpl implements Function2 {
        public UpdateArtistStatusFunction(Object receiver) {
            super(2, receiver, GenreArtistsViewModel.class, "updateListWithStatusForArtist", "updateListWithStatusForArtist(II)V", 0);
        }

        public final void invoke(int artistId, int status) {
            GenreArtistsViewModel.updateListWithStatusForArtist((GenreArtistsViewModel)this.receiver, artistId, status);
        }

        /**
         * Generic entry point: it unboxes both Number arguments to int, and a non-Number argument
         * throws ClassCastException.
         */
        public Object invoke(Object p1, Object p2) {
            this.invoke(((Number)p1).intValue(), ((Number)p2).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class SearchGenresMapper implements Function {
        public static final SearchGenresMapper INSTANCE;

        /**
         * A missing genre list in the response becomes an empty list, so the slug map is empty
         * rather than failing.
         */
        public final List toSearchGenres(SupportedSearchGenresResponse response) {
            List genres = response.getSearchGenres();
            if (genres == null) {
                genres = CollectionsKt.emptyList();
            }
            return genres;
        }
        static {
            INSTANCE = new SearchGenresMapper();
        }

        public Object apply(Object t) {
            return this.toSearchGenres((SupportedSearchGenresResponse)t);
        }
    }

    public static final class SearchGenresErrorLogger implements Consumer {
        public static final SearchGenresErrorLogger INSTANCE;

        public final void logError(Throwable th) {

            th.getClass();

            Log2.logDebug(GenreArtistsViewModel.TAG, "searchGenresFetch failed", th);
        }

        static {
            INSTANCE = new SearchGenresErrorLogger();
        }

        public void accept(Object t) {
            this.logError((Throwable)t);
        }
    }

    public static final class GenreSlugMapper implements Function {
        public static final GenreSlugMapper INSTANCE;

        /**
         * Keys by getSlug; when two genres share a slug, the one later in the list replaces the
         * earlier one.
         */
        public final HashMap toGenreMap(List genres) {
            genres.getClass();

            HashMap map = new HashMap();

            Iterable genreList = genres;

            Iterator iterator = genreList.iterator();
            while(iterator.hasNext()) {
                SearchGenre genre = (SearchGenre) iterator.next();

                map.put(genre.getSlug(), genre);
            }

            return map;
        }

        static {
            INSTANCE = new GenreSlugMapper();
        }

        public Object apply(Object t) {
            return this.toGenreMap((List)t);
        }
    }

}
