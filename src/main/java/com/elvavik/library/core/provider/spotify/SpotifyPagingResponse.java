/*
 * Generic Gson mapping of a paged Web API list. items is the current page, offset and limit give
 * its position and size, total the full count, and next and previous the links to neighbouring
 * pages.
 */
package com.elvavik.library.core.provider.spotify;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SpotifyPagingResponse<T> {
    @SerializedName("href")
    private String mHref;

    @SerializedName("items")
    private List<T> mItems;

    @SerializedName("limit")
    private int mLimit;

    @SerializedName("next")
    private String mNext;

    @SerializedName("offset")
    private int mOffset;

    @SerializedName("previous")
    private String mPrevious;

    @SerializedName("total")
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
     * True while a next link is present. For example, with total 120 and limit 50, the page at
     * offset 100 is the last and has no next link.
     */
    public boolean hasMore() {
        return mNext != null;
    }
}
