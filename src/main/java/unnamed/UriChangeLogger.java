/*
 * Stateless singleton consumer that logs each changed URI at warning level under
 * CachedDataUpdater's tag; createObservable attaches it with doOnNext to watched URI streams.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.functions.Consumer;

public final class UriChangeLogger implements Consumer<Uri> {

    @NonNull
    public static final UriChangeLogger INSTANCE = new UriChangeLogger();

    private UriChangeLogger() {
    }

    private void logChange(@NonNull Uri uri) {
        Log2.logWarning(CachedDataUpdater.Companion.getTag(), "Change on uri", uri);
    }

    @Override
    public void accept(Uri uri) {
        logChange(uri);
    }
}
