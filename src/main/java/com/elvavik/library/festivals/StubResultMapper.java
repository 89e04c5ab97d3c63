/*
 * Shared, stateless function that turns any fetched festival collection into NoChange, ignoring
 * its contents; the cast in apply rejects other types.
 */
package com.elvavik.library.festivals;

import unnamed.CacheFetcher2;
import unnamed.FestivalCollection;

import io.reactivex.rxjava3.functions.Function;

public final class StubResultMapper implements Function {

    public static final StubResultMapper instance = new StubResultMapper();

    public CacheFetcher2.Change mapResult(FestivalCollection it) {
        return CacheFetcher2.Change.NoChange.INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return this.mapResult((FestivalCollection) value);
    }
}
