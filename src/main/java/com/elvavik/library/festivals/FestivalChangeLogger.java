/*
 * A Consumer used as a doOnNext side effect that logs each festival value as a warning under
 * FestivalViewModel's tag; it holds no state, so one shared INSTANCE is enough.
 */
package com.elvavik.library.festivals;

import unnamed.FestivalDetails;
import unnamed.Log2;

import io.reactivex.rxjava3.functions.Consumer;

public final class FestivalChangeLogger implements Consumer {
    public static final FestivalChangeLogger INSTANCE = new FestivalChangeLogger();

    public final void logChange(FestivalDetails it) {
        Log2.logWarning(FestivalViewModel.Companion.getTag(), "festival change", it);
    }

    @Override
    public void accept(Object value) {
        this.logChange((FestivalDetails) value);
    }
}
