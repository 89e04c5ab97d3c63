/*
 * Handles a comment deletion: handleResponse goes to the shared default handling, and the sync
 * step deletes the comment's row from the comments table using the id in the bundle.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;

import unnamed.ApiResponse2;
import unnamed.Log2;
import unnamed.ApiResponse2Defaults;

public class DeleteCommentResponse implements ApiResponse2 {

    @Override
    public void handleResponse(Context ctx, Bundle b) {
        ApiResponse2Defaults.handleResponse(this, ctx, b);
    }

    @Override
    public void handleResponseSync(Context ctx, Bundle b) {
        int id = b.getInt("comment_id");
        // getInt gives 0 when the key is absent, so a missing id is reported instead of running a
        // delete.
        if (id > 0) {
            // The id is an int, so concatenating it into the where clause gives a plain number.
            DatabaseHelper.getInstance(ctx).delete(Tables.Comments.CONTENT_URI, "id = " + id, null);
        } else {
            Log2.reportException(new Exception("deleted comment but missing comment id in bundle"));
        }
    }

}
