/*
 * RxJava consumer that logs a fixed notice when a fetcher's observable is subscribed;
 * initializeFetchers passes the shared INSTANCE to doOnSubscribe, and the Disposable itself is
 * ignored.
 */
package com.elvavik.library.search.results;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.Log2;

public final class FetchSubscribeLogger implements Consumer<Object> {
    public static final FetchSubscribeLogger INSTANCE = new FetchSubscribeLogger();

    public final void logSubscribed(Disposable disposable) {
        Log2.logNotice("ValueFetcher", "observeOnMainThreadWhen", "doOnSubscribe");
    }

    @Override
    public void accept(Object obj) {
        logSubscribed((Disposable) obj);
    }
}
