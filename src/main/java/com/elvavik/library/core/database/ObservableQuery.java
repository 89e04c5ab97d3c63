/*
 * Turns a query into a shared Observable. With a Uri it runs on subscribe and again on each change
 * notification for that Uri or paths below it; without one it runs once. replay(1).refCount()
 * shares runs and replays the latest result.
 */
package com.elvavik.library.core.database;

import android.net.Uri;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Observable;
import unnamed.RxSchedulers;

public class ObservableQuery<T> {

    public static <T> Observable<T> create(Uri uri, Callable<T> query) {
        if (uri != null) {
            // re-run the query initially and whenever the watched uri changes
            return DatabaseHelper.get().watchUri(uri)
                    .startWithItem(Uri.EMPTY)
                    .map(ignored -> query.call())
                    .compose(RxSchedulers.applySchedulers())
                    .replay(1).refCount();
        } else {
            return Observable.fromCallable(query).replay(1).refCount();
        }
    }

}
