package unnamed;

import io.reactivex.rxjava3.core.Observable;

public abstract class ToggleRelay {

    /**
     * Process-wide relay. This class only ever emits TRUE into it.
     */
    public static BooleanRelay relay = BooleanRelay.create();

    public static Observable asObservable() {
        return relay;
    }

    public static void emitTrue() {
        relay.accept(Boolean.TRUE);
    }
}
