/*
 * Passes each query, insert, bulk insert, update and delete straight to the wrapped
 * ContentResolver, with the same arguments and result. Only notifyChange adds work: it tells the
 * relay and then the resolver.
 */
package com.elvavik.library.core.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * ContentResolverInterface over Android's ContentResolver, which reaches DatabaseProvider. A
 * change is passed to ContentObserverRelay, where DatabaseHelper.watchUri listens, and to the
 * resolver's own observers.
 */
public class ContentResolverAdapter implements ContentResolverInterface {

    private final ContentResolver contentResolver;

    public ContentResolverAdapter(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns the provider's cursor as is. It may be null, and the caller owns it and must
        // close it.
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void notifyChange(Uri uri) {
        // The relay hears first and the platform observers second, so both sides see every change,
        // in that order.
        ContentObserverRelay.get().notifyChange(uri);
        // A null observer means no observer is treated as the source of the change, so every
        // registered observer is notified.
        contentResolver.notifyChange(uri, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return contentResolver.insert(uri, values);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] initialValues) {
        return contentResolver.bulkInsert(uri, initialValues);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return contentResolver.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return contentResolver.delete(uri, selection, selectionArgs);
    }
}
