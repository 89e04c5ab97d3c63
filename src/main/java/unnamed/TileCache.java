/*
 * Process-wide cache of search tiles that publishes results through a BehaviorRelay, so new
 * subscribers of getUpdates receive the latest update. refreshIfExpired chooses between the
 * tiles.json file and a network request; requestTiles fetches the tiles, saves the raw JSON to
 * tiles.json and starts a one-hour expiry, and loadCachedTiles reads that file through an
 * Observable chain and emits it. The requesting flag and expiresAt are shared by these methods,
 * and clear events from CacheManager delete the file and reset the expiry.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import com.jakewharton.rxrelay3.BehaviorRelay;

import android.content.Context;
import android.os.Bundle;

import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.net.BitApi;
import com.elvavik.library.core.screen.search.model.SearchTileResponse;
import com.elvavik.library.core.screen.search.model.Tile;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class TileCache {
    public static final String TAG = "adc";
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour counted from when a response arrives.
     */
    public static final long CACHE_TTL_MS = 1000 * 60 * 60;
    public static TileCache instance = null;

    public BitApi api;
    public final BehaviorRelay<Fetcher.Update<List<Tile>>> updates = BehaviorRelay.create();
    public boolean requesting;
    /**
     * Zero makes the first refresh, and the first one after clearCache, count as expired, since
     * any current time is greater.
     */
    public long expiresAt = 0;

    public TileCache(Context applicationContext) {
        CacheManager.getInstance().clearEvents().subscribe(aVoid -> {
            clearCache(applicationContext);
        });
    }

    /**
     * The first call builds the instance with the application context; later calls return it and
     * ignore the argument.
     */
    public static TileCache getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new TileCache(applicationContext.getApplicationContext());
        }

        return instance;
    }

    public void clearCache(Context context) {
        Log2.logTrace(TAG, "clearing cache");
        File file = context.getFileStreamPath("tiles.json");
        if (file != null && file.exists()) {
            boolean deleted = file.delete();
            Log2.logWarning(TAG, "deleted file", "tiles.json", "?", deleted);
        }

        expiresAt = 0;
    }

    public void refreshIfExpired(ActivityContextProvider context) {
        // loadCachedTiles runs before the requesting check, so a non-expired call re-emits the
        // cached file even while a request is pending; when expired it is not called at all.
        boolean expired = System.currentTimeMillis() > expiresAt;
        // While not expired, cached tiles or a pending request make a new request unnecessary
        if (!expired && (loadCachedTiles(context.getContext()) || requesting)) {
            return;
        }
        Log2.logWarning(TAG, "Making Tiles Api request, expired?", expired);
        requestTiles(context.getContext());
    }

    public Observable<Fetcher.Update<List<Tile>>> getUpdates() {
        return updates;
    }

    public void requestTiles(Context context) {
        if (requesting) {
            return;
        }
        // Set before the request starts and cleared on both success and error, so overlapping
        // calls start at most one request at a time.
        requesting = true;

        Log2.logWarning(TAG, "making tile api request");

        if (api == null) {
            api = BitApiClient.getSharedBitApi();
        }

        Observable.just("explore")
                .flatMap(s -> api.getTilesObservable(s))
                .flatMap(s -> {
                    boolean success = FileUtils2.writeStringToFile(context, "tiles.json", s);
                    // The expiry moves one hour ahead once a response is received, whether or not
                    // the file write succeeded.
                    expiresAt = System.currentTimeMillis() + CACHE_TTL_MS;

                    Log2.logWarning(TAG, "tried to write, result", success);

                    SearchTileResponse response = new Gson().fromJson(s, SearchTileResponse.class);
                    return Observable.just(new Fetcher.Update<List<Tile>>(null, response.getTiles(), Bundle.EMPTY, false));
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(tiles -> {
                    Log2.logWarning(TAG, "successfully made tiles with count", tiles.response() != null ? tiles.requireResponse().size() : 0);
                    requesting = false;
                    updates.accept(tiles);
                }, throwable -> {
                    Log2.reportThrowable(throwable);
                    requesting = false;
                    // On failure the cached file, if present, is emitted instead, and the error
                    // reaches subscribers only when no file exists.
                    if (!loadCachedTiles(context)) {
                        updates.accept(new Fetcher.Update<>(throwable, Bundle.EMPTY));
                    }
                });
    }

    public final boolean loadCachedTiles(final Context context) {
        if (context.getFileStreamPath("tiles.json").exists()) {
            Observable.fromCallable(() -> {
                String jsonStr = FileUtils2.readFileAsString(context, "tiles.json");
                Fetcher.Update update;
                if (jsonStr != null) {
                    SearchTileResponse response = new Gson().fromJson(jsonStr, SearchTileResponse.class);
                    update = new Fetcher.Update<>(null, response.getTiles(), null, false);
                } else {
                    ErrorReporter.report("tiles.json exists, but can not be read");
                    update = null;
                }

                return update;
            }).compose(RxSchedulers.applySchedulers()).subscribe(update -> {
                updates.accept(update);
            }, throwable -> {
                Log2.reportThrowable(throwable);
                updates.accept(new Fetcher.Update<>(throwable, null));
            });

            // true means only that the file exists; the read and its emission are handed to the
            // Observable chain, so a read error arrives as an error update rather than a false
            // result.
            return true;
        }

        return false;
    }
}
