/*
 * Filter predicate that passes only true; in requestPlayMyCity a false duplicate-check result ends
 * the chain without saving or calling the API.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Predicate;

public final class TruthyPredicate implements Predicate<Boolean> {
    public static final TruthyPredicate INSTANCE = new TruthyPredicate();

    @Override
    public boolean test(Boolean value) {
        return this.isTruthy(value);
    }

    public final boolean isTruthy(Boolean value) {
        return value;
    }
}
