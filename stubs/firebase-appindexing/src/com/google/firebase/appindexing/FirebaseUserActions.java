package com.google.firebase.appindexing;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase App Indexing's user-action log (firebase-appindexing, not served): only
 * the members the app calls. Ended actions are kept in memory, newest last.
 */
public class FirebaseUserActions {

    private static FirebaseUserActions instance;

    private final List<Action> ended = new ArrayList<>();

    public static synchronized FirebaseUserActions getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseUserActions();
        }
        return instance;
    }

    public synchronized Task<Void> end(Action action) {
        ended.add(action);
        return Tasks.forResult(null);
    }
}
