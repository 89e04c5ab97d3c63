/*
 * Wraps a list row as a type code, an optional title and an optional payload. createHeader builds
 * a TYPE_HEADER row with a title. createUnspecified takes custom codes and holds them to the lower
 * bound MAX_TYPE_INT.
 */
package com.elvavik.library.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ErrorReporter;
import unnamed.ListItem;

public class TypedListItem<T> implements ListItem {

    /**
     * Retained only in source and without members, so it marks getType's result for tools but has
     * no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {

    }

    public static final int TYPE_ITEM              = 1;
    public static final int TYPE_HEADER            = 2;
    public static final int TYPE_LOAD_MORE         = 3;
    public static final int TYPE_FULL_SCREEN_LOADING = 4;

    //can use this if you want to override the adapter GetItemViewType method
    //and add types of your own
    public static final int MAX_TYPE_INT = 4;

    private T      mItem;
    private String mTitle;
    private int    mType;

    public TypedListItem(int type) {
        mType = type;
    }

    public static <T> TypedListItem<T> createHeader(String title) {
        TypedListItem<T> header = new TypedListItem<>(TYPE_HEADER);
        header.setTitle(title);
        return header;
    }

    public static <T> TypedListItem<T> createUnspecified(int type) {
        // Codes below 4, such as TYPE_HEADER 2, are reported and yield null; 4 and above produce
        // an item with no title or payload.
        if(type < MAX_TYPE_INT) {
            ErrorReporter.report("Unspecified type int must be > " + MAX_TYPE_INT);
            return null;
        }
        return new TypedListItem<>(type);
    }

    public T getItem() {
        return mItem;
    }

    public void setItem(T item) {
        mItem = item;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public @ItemType int getType() {
        return mType;
    }
}
