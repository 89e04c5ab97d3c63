package unnamed;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.functions.Function;

import unnamed.CacheFetcher2.Change;
import unnamed.CacheFetcher2.Change.ErrorChange;

/**
 * Passes every change through unchanged. A disallowed ErrorChange is only reported, never thrown,
 * so the stream continues.
 */
public final class DiskUpdateResultGuard implements Function<Change, Change> {

    private final boolean allowErrorChange;

    public DiskUpdateResultGuard(boolean allowErrorChange) {
        this.allowErrorChange = allowErrorChange;
    }

    @Override
    public Change apply(@NonNull Change change) {
        if (change instanceof ErrorChange && !allowErrorChange) {
            ErrorReporter2.report(new IllegalArgumentException(change + " instance of " + ErrorChange.class.getSimpleName() + " which is not allowed"));
        }
        return change;
    }
}
