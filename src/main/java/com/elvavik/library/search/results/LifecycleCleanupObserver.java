/*
 * Ties a SearchSectionManager's lifetime to an Android Lifecycle. The manager's constructor adds
 * this observer whenever it is given a lifecycle. On destroy the manager is closed, which drops
 * its listener, disposes every fetcher subscription and stops reading fetch requests, and the
 * observer then unregisters itself. The other lifecycle callbacks only pass the observer and owner
 * to LifecycleObserverChecks.
 */
package com.elvavik.library.search.results;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import unnamed.LifecycleObserverChecks;

public final class LifecycleCleanupObserver implements DefaultLifecycleObserver {
    /**
     * Kept so onDestroy can unregister this observer from the same lifecycle it was added to.
     */
    public final Lifecycle lifecycle;
    public final SearchSectionManager manager;

    public LifecycleCleanupObserver(Lifecycle lifecycle, SearchSectionManager searchSectionManager) {
        this.lifecycle = lifecycle;
        this.manager = searchSectionManager;
    }

    // Releases the manager together with the lifecycle and stops observing it.
    @Override
    public void onDestroy(LifecycleOwner owner) {
        this.manager.close();
        this.lifecycle.removeObserver(this);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        LifecycleObserverChecks.onStartCheck(this, owner);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        LifecycleObserverChecks.onCreateCheck(this, owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        LifecycleObserverChecks.onStopCheck(this, owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        LifecycleObserverChecks.onResumeCheck(this, owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        LifecycleObserverChecks.onPauseCheck(this, owner);
    }
}
