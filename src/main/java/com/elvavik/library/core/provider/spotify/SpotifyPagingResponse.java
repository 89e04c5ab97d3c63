package com.elvavik.library.core.provider.spotify;

import java.util.List;

import unnamed.c0b;

/**
 * Generic page wrapper where T is the item type, e.g. SpotifyTrack for album tracks.
 */
public class SpotifyPagingResponse<T> {
    @c0b("href")
    private String mHref;

    @c0b("items")
    private List<T> mItems;

    @c0b("limit")
    private int mLimit;

    @c0b("next")
    private String mNext;

    @c0b("offset")
    private int mOffset;

    @c0b("previous")
    private String mPrevious;

    @c0b("total")
    private int mTotal;

    public String getHref() {
        return mHref;
    }

    public List<T> getItems() {
        return mItems;
    }

    public int getLimit() {
        return mLimit;
    }

    public String getNext() {
        return mNext;
    }

    public int getOffset() {
        return mOffset;
    }

    public String getPrevious() {
        return mPrevious;
    }

    public int getTotal() {
        return mTotal;
    }

    /**
     * More pages exist exactly when next is non-null; total and offset are not consulted.
     */
    public boolean hasMore() {
        return mNext != null;
    }
}
