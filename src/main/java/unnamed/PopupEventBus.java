package unnamed;

import android.os.Bundle;

import androidx.core.util.Pair;

import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.Observable;

/**
 * Requests to show a popup: the popup's type (1 is the calendar education) with its arguments.
 */
public final class PopupEventBus {
    private static final PublishRelay<Pair<Integer, Bundle>> EVENTS = PublishRelay.create();

    private PopupEventBus() {
    }

    public static Observable<Pair<Integer, Bundle>> events() {
        return EVENTS;
    }
}
