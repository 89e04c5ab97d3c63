/*
 * Copies the parent id of each festival flowing through a stream into a shared SerializableInt,
 * which FestivalViewModel's follower lookup reads.
 */
package com.elvavik.library.festivals;

import unnamed.FestivalDetails;

import io.reactivex.rxjava3.functions.Consumer;
import unnamed.SerializableInt;

public final class ParentIdCapture implements Consumer {
    public final SerializableInt parentId;

    public ParentIdCapture(SerializableInt parentId) {
        this.parentId = parentId;
    }

    public final void storeParentId(FestivalDetails it) {
        // Overwrites the holder on every emission, so readers see the parent of the latest
        // festival.
        this.parentId.value = it.getStub().getFestivalParentId();
    }

    @Override
    public void accept(Object value) {
        this.storeParentId((FestivalDetails) value);
    }
}
