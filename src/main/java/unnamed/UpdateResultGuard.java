package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import androidx.annotation.NonNull;

import io.reactivex.rxjava3.functions.Function;

import unnamed.CacheFetcher2.Change;
import unnamed.CacheFetcher2.Change.ErrorChange;

/**
 * Passes every other change through unchanged. A disallowed ErrorChange is thrown as an
 * IllegalArgumentException, which ends the stream with that error.
 */
public final class UpdateResultGuard implements Function<Change, Change> {

    private final boolean allowErrorChange;

    public UpdateResultGuard(boolean allowErrorChange) {
        this.allowErrorChange = allowErrorChange;
    }

    @Override
    public Change apply(@NonNull Change change) {
        if (change instanceof ErrorChange && !allowErrorChange) {
            Exceptions.propagate(new IllegalArgumentException(change + " instance of " + ErrorChange.class.getSimpleName() + " which is not allowed"));
        }
        return change;
    }
}
