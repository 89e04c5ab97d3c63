/*
 * Identical to FetchSubscribeLogger and logging the same fixed text, but reconcileSections passes
 * this INSTANCE to doOnSubscribe for the fetchers it creates during reconciliation.
 */
package com.elvavik.library.search.results;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.Log2;

public final class FetchSubscribeLogger2 implements Consumer<Object> {
    public static final FetchSubscribeLogger2 INSTANCE = new FetchSubscribeLogger2();

    public final void logSubscribed(Disposable disposable) {
        Log2.logNotice("ValueFetcher", "observeOnMainThreadWhen", "doOnSubscribe");
    }

    @Override
    public void accept(Object obj) {
        logSubscribed((Disposable) obj);
    }
}
