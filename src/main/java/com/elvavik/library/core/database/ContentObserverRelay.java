/*
 * Process-wide change-notification hub. notifyChange pushes a Uri into one shared PublishRelay,
 * and each asObservable call returns a filtered view of that same relay. Filters match a watched
 * Uri exactly or, in hierarchical mode, any path below it. The relay keeps no history, so
 * subscribers see only notifications pushed after they subscribe.
 */
package com.elvavik.library.core.database;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import com.jakewharton.rxrelay3.PublishRelay;
import unnamed.Log2;
import io.reactivex.rxjava3.core.Observable;

public class ContentObserverRelay {
    private static final String TAG = ContentObserverRelay.class.getSimpleName();

    private PublishRelay<Uri> mUriPublishRelay;
    private static ContentObserverRelay mInstance;

    private ContentObserverRelay() {
        mUriPublishRelay = PublishRelay.create();
    }

    /**
     * True as soon as any watched prefix matches otherUri under the hierarchical rule; an empty
     * list gives false.
     */
    private boolean containsStartsWith(List<String> uris, String otherUri) {
        for (String uri: uris) {
            if (startsWithOrEqualsUri(otherUri, uri)) {
                return true;
            }
        }
        return false;
    }

    public static ContentObserverRelay get() {
        if (mInstance == null) {
            mInstance = new ContentObserverRelay();
        }
        return mInstance;
    }

    // true when uri1 equals uri2 or lies below it in the path hierarchy
    private boolean startsWithOrEqualsUri(String uri1, String uri2) {
        if (uri2.length() == uri1.length()) {
            return uri2.equals(uri1);
        } else {
            return uri1.startsWith(uri2 + "/");
        }
    }

    /**
     * No arguments passes every notification, one argument uses the hierarchical single-Uri
     * filter, and several pass a notification that matches any of them.
     */
    public Observable<Uri> asObservable(Uri... uris) {
        if (uris.length == 0) {
            return mUriPublishRelay;
        } else if (uris.length == 1) {
            return asObservable(uris[0], true);
        } else {
            List<String> uriPrefixesToWatch = new ArrayList<>(uris.length);
            for (Uri uri: uris) {
                uriPrefixesToWatch.add(uri.toString());
            }
            return mUriPublishRelay.filter(uri -> containsStartsWith(uriPrefixesToWatch, uri.toString()));
        }
    }

    public void notifyChange(Uri uri) {
        Log2.logNotice(TAG, "notifyChange", uri);
        mUriPublishRelay.accept(uri);
    }

    public Observable<Uri> asObservable(Uri uri, boolean insertListedValuesOnEmit) {
        String uriString = uri.toString();
        return mUriPublishRelay.filter(emittedUri -> {
            if (insertListedValuesOnEmit) {
                return startsWithOrEqualsUri(emittedUri.toString(), uriString);
            } else {
                return emittedUri.toString().equals(uriString);
            }
        });
    }
}
