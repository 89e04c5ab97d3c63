/*
 * Rx Function that turns every EventResponse into NoChange, ignoring its contents; it is used
 * through the shared INSTANCE.
 */
package com.elvavik.library.artist_events_ui.event;

import androidx.annotation.NonNull;

import com.elvavik.library.core.model.EventResponse;

import unnamed.CacheFetcher2;
import io.reactivex.rxjava3.functions.Function;

public final class EventResponseMapper implements Function {
    @NonNull
    public static final EventResponseMapper INSTANCE = new EventResponseMapper();

    @NonNull
    public CacheFetcher2.Change map(@NonNull EventResponse eventResponse) {
        return CacheFetcher2.Change.NoChange.INSTANCE;
    }

    /**
     * Untyped Rx entry point; it casts its input to EventResponse, so an input of any other type
     * throws ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        return map((EventResponse) o);
    }
}
