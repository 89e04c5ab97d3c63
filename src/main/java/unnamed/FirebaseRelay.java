package unnamed;

import com.jakewharton.rxrelay3.BehaviorRelay;

/**
 * Tells whether the remote config fetch succeeded, once it has completed; late subscribers get the
 * last outcome.
 */
public final class FirebaseRelay {
    private static final BehaviorRelay<Boolean> FETCHED = BehaviorRelay.create();

    private FirebaseRelay() {
    }

    public static BehaviorRelay<Boolean> get() {
        return FETCHED;
    }
}
