/*
 * Paging cursors for the feed: the newest and oldest stream ids as strings, read from JSON keys
 * ending in stream_id, plus the has_more flag.
 */
package com.elvavik.object;

import com.google.gson.annotations.SerializedName;

public class FeedPagination {

    @SerializedName("newest_stream_id")
    private String mNewestGroupId;

    @SerializedName("oldest_stream_id")
    private String mOldestGroupId;

    @SerializedName("has_more")
    private boolean mHasMore;

    public String getNewestGroupId() {
        return mNewestGroupId;
    }

    public String getOldestGroupId() {
        return mOldestGroupId;
    }

    public boolean hasMore() {
        return mHasMore;
    }

}
