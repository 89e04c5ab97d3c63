/*
 * Wraps the single "review" object of an API response so it can go through the collection database
 * insert path. Before insertion, after the parent's own preparation, a review that arrived without
 * a user id is given the id stored in AppPreferences.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.preference.AppPreferences;

import com.google.gson.annotations.SerializedName;

public final class ReviewResponse extends ApiDatabaseObjectCollection {

    @SerializedName("review")
    private Review review;

    public ReviewResponse() {
    }

    public ReviewResponse(final Review review) {
        this.review = review;
    }

    public final Review getReview() {
        return review;
    }

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public void preInsertIntoDatabase(Context context, Bundle extras) {
        super.preInsertIntoDatabase(context, extras);
        // A user id of 0 counts as missing; any other id from the response is kept.
        if (review != null && review.getUserId() == 0) {
            review.setUserId(AppPreferences.peekInstance().getUserId());
        }
    }
}
