package com.google.firebase.appindexing;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase App Indexing's on-device index (firebase-appindexing, which the registry
 * doesn't serve): only the members the app calls. It keeps the indexed items in memory, by URL.
 */
public class FirebaseAppIndex {

    public static final String ACTION_UPDATE_INDEX = "com.google.firebase.appindexing.UPDATE_INDEX";

    private static FirebaseAppIndex instance;

    private final Map<String, Indexable> items = new LinkedHashMap<>();

    public static synchronized FirebaseAppIndex getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAppIndex();
        }
        return instance;
    }

    /** Adds or replaces the items under their URLs. */
    public synchronized Task<Void> update(Indexable... indexables) {
        for (Indexable indexable : indexables) {
            items.put(indexable.getUrl(), indexable);
        }
        return Tasks.forResult(null);
    }
}
