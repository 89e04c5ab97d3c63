/*
 * Holds the app-wide pair of mappers that turn a Context into a ContentResolverInterface and that
 * into an ElvavikDao. init must run before get, getInstance or any instance method is reached,
 * because get fails its not-null check otherwise. Calling init again replaces the stored pair.
 * watchUri forwards to the shared ContentObserverRelay.
 */
package com.elvavik.library.core.database;

import android.content.Context;
import android.net.Uri;

import unnamed.FunctionAdapters;
import unnamed.Mapper;
import io.reactivex.rxjava3.core.Observable;
import unnamed.Preconditions2;

public class DatabaseHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    private final Mapper<ContentResolverInterface, ElvavikDao> provider;
    private final Mapper<Context, ContentResolverInterface> contentResolver;
    private static DatabaseHelper instance;

    private DatabaseHelper(Mapper<Context, ContentResolverInterface> contentResolver,
                           Mapper<ContentResolverInterface, ElvavikDao> provider) {
        this.provider = FunctionAdapters.fromMapper(provider);
        this.contentResolver = FunctionAdapters.fromMapper(contentResolver);
    }

    public static DatabaseHelper get() {
        Preconditions2.checkNotNull(instance, "You must initialize " + DatabaseHelper.class.getSimpleName());
        return instance;
    }

    public static ElvavikDao getInstance(Context context) {
        return get().core(context);
    }

    public static void init(Mapper<Context, ContentResolverInterface> contentResolver,
                            Mapper<ContentResolverInterface, ElvavikDao> provider) {
        instance = new DatabaseHelper(contentResolver, provider);
    }

    /**
     * Runs the resolver mapper first and feeds its result to the provider mapper on every call.
     */
    public ElvavikDao core(Context context) {
        return provider.get(contentResolver.get(context));
    }

    public ContentResolverInterface getContentResolver(Context context) {
        return contentResolver.get(context);
    }

    /**
     * With no Uri every notification passes; with one, notifications for that Uri and paths below
     * it pass.
     */
    public Observable<Uri> watchUri(Uri... uri) {
        return ContentObserverRelay.get().asObservable(uri);
    }
}
