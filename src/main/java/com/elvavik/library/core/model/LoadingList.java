/*
 * Adds a loading flag to the items-plus-hasMore list, so a screen can tell an empty list still
 * being fetched from one with nothing to show. Each copy method replaces one of the three values
 * and keeps the other two. Two shared instances stand for empty and for loading with no items.
 */
package com.elvavik.library.core.model;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class LoadingList<T> extends HasMoreList<T> {

    /**
     * Shared empty and loading-with-no-items instances, handed out for any T through unchecked
     * conversions in empty() and loading().
     */
    private static final LoadingList EMPTY = LoadingList.create(Collections.emptyList(), false, false);

    private static final LoadingList LOADING = LoadingList.create(Collections.emptyList(), false, true);

    private final boolean loading;

    public LoadingList(final List<T> items, boolean hasMore, boolean loading) {
        super(items, hasMore);
        this.loading = loading;
    }

    public static <T> LoadingList<T> create(List<T> items, boolean hasMore) {
        return new LoadingList<>(items, hasMore, false);
    }

    public static <T> LoadingList<T> create(List<T> items, boolean hasMore, boolean loading) {
        return new LoadingList<>(items, hasMore, loading);
    }

    public static <T> LoadingList<T> empty() {
        //noinspection unchecked
        return (LoadingList<T>) EMPTY;
    }

    public static <T> LoadingList<T> loading() {
        //noinspection unchecked
        return LOADING;
    }

    /**
     * The copy shares the item list returned by getItems rather than copying it.
     */
    public final LoadingList<T> copyWithHasMore(boolean hasMore) {
        return LoadingList.create(getItems(), hasMore, loading);
    }

    public final LoadingList<T> copyWithItems(List<T> items) {
        return LoadingList.create(items, getHasMore(), loading);
    }

    public final LoadingList<T> copyWithLoading(boolean loading) {
        return LoadingList.create(getItems(), getHasMore(), loading);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Checks the exact class, then the parent's items and hasMore, then loading; a plain
        // HasMoreList with the same items is never equal to a LoadingList.
        if (o == null || LoadingList.class != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final LoadingList<?> that = (LoadingList<?>) o;
        return loading == that.loading;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), loading);
    }

    /**
     * Example: no items with loading false gives true here and false from isLoadingAndEmpty; with
     * loading true the two results swap.
     */
    public final boolean isEmptyAndNotLoading() {
        return !loading && isEmpty();
    }

    public final boolean isLoading() {
        return loading;
    }

    public final boolean isLoadingAndEmpty() {
        return loading && isEmpty();
    }
}
