/*
 * Shared PublishRelay of Boolean; emitTrue pushes TRUE to current subscribers only, since a
 * PublishRelay keeps no value for later ones.
 */
package unnamed;

import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.Observable;

public abstract class ToggleRelay {

    public static PublishRelay<Boolean> relay = PublishRelay.create();

    public static Observable asObservable() {
        return relay;
    }

    public static void emitTrue() {
        relay.accept(Boolean.TRUE);
    }
}
