/*
 * Pairs a page of items with a flag that says whether more items can be fetched. Equality and
 * hashing use both parts, and one shared empty instance is handed out for any element type.
 */
package com.elvavik.library.core.model;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class HasMoreList<T> {

    /**
     * The same instance serves every empty() call whatever T is; the cast in empty() is unchecked,
     * which works because the list it wraps has no items.
     */
    private final static HasMoreList EMPTY = HasMoreList.create(Collections.emptyList(), false);

    private List<T> mItems;
    private boolean mHasMore;

    public HasMoreList(List<T> items, boolean hasMore) {
        mItems = items;
        mHasMore = hasMore;
    }

    public static <T> HasMoreList<T> create(List<T> items, boolean hasMore) {
        return new HasMoreList<>(items, hasMore);
    }

    @SuppressWarnings("unchecked")
    public static <T> HasMoreList<T> empty() {
        return (HasMoreList<T>) EMPTY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HasMoreList<?> that = (HasMoreList<?>) o;
        return mHasMore == that.mHasMore &&
                Objects.equals(mItems, that.mItems);
    }

    public boolean getHasMore() {
        return mHasMore;
    }

    public List<T> getItems() {
        return mItems;
    }

    @Override
    public int hashCode() {

        return Objects.hash(mItems, mHasMore);
    }

    /**
     * Only the items decide emptiness and hasMore plays no part, so an empty page with more to
     * load still counts as empty.
     */
    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    @Override
    public String toString() {
        // Prints the item count rather than the items themselves, and prints null when there is no
        // list.
        return "HasMoreList{" +
                "mItems=" + (mItems != null ? mItems.size() : null) +
                ", mHasMore=" + mHasMore +
                '}';
    }
}
