package com.elvavik.screen.reviews

import android.content.ContentValues
import android.net.Uri
import com.elvavik.library.core.database.ContentResolverInterface
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.database.DatabaseIO
import com.elvavik.library.core.database.SqlElvavikDao
import com.elvavik.library.core.database.SqlStatement
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.Review
import com.elvavik.library.core.model.User
import android.content.Context
import unnamed.Log2
import unnamed.AppUtils
import unnamed.SingletonWithArg

/**
 * Fetch reviews for a User.
 */
class ReviewsDao(private val contentResolver: ContentResolverInterface) {

    /*
     * Helpers
     */
    private fun generateUserReviewsQuery(userId: Int): SqlStatement.Builder {

        // Get reviews and user data
        val queryBuilder = SqlStatement.newBuilder()
                .addProjection(AppUtils.getProjection(Tables.Reviews::class.java))
                .addProjection(AppUtils.getProjection(Tables.Users::class.java))
                .setFrom("reviews")
                .leftJoinFrom("users ON reviews.user_id = users.id")
                .setWhere("reviews.user_id = " + userId)

        // Return a stubbed event
        SqlElvavikDao.addEventStubQueryStatements(queryBuilder, userId, "reviews.event_id", false)

        // Returned unbuilt so callers can add conditions before compiling, as getEventReview does
        // with event_id.
        return queryBuilder

    }

    /**
     * Get all reviews made by this user
     *
     * @param userId  user who we are getting reviews for
     */
    fun getAllEventReviews(userId: Int): List<Review>? {

        // A zero id means no user, and gives null rather than an empty list.
        if (userId == 0) {
            return null
        }

        val queryBuilder = generateUserReviewsQuery(userId)
        val selectQuery = queryBuilder
                .build()
                .compile()

        val reviews = ArrayList<Review>()
        // If the cursor is null, the result is an empty list, not null.
        val cursor = contentResolver.rawQuery(selectQuery)

        cursor?.use {
            while (it.moveToNext()) {
                val review = Review()
                DatabaseIO.readCursor(it, review)

                // We should never have a user with no ID that is reviewing an event
                val user = User()
                // Review, user and event stub are all read from the same joined row.
                DatabaseIO.readCursor(it, user)

                // Set the event stub
                review.eventStub = SqlElvavikDao.extractEventStub(it)

                // Because of the left join, a review can have no users row; a user id of 0 is
                // taken to mean that, and review.user is not set.
                if (user.id != 0) {
                    review.user = user
                }

                reviews.add(review)
            }
        }

        return reviews

    }

    /**
     * Get an individual review left for an event by the user
     *
     * @param userId  user who we are getting reviews for
     * @param eventId  the event that this user left a review
     */
    fun getEventReview(userId: Int, eventId: Int): Review? {

        if (userId == 0 || eventId == 0) {
            return null
        }

        val queryBuilder = generateUserReviewsQuery(userId)
        queryBuilder.andWhere("reviews.event_id = " + eventId)

        val selectQuery = queryBuilder
                .build()
                .compile()

        val cursor = contentResolver.rawQuery(selectQuery)

        // Only the first row is read; the table's (user_id, event_id) primary key allows at most
        // one match.
        val review = Review()

        cursor?.use {

            // Move to the row
            if (it.moveToFirst()) {

                // Fill up the review
                DatabaseIO.readCursor(it, review)

                // We should never have a user with no ID that is reviewing an event
                val user = User()
                DatabaseIO.readCursor(it, user)

                // Set the event stub
                review.eventStub = SqlElvavikDao.extractEventStub(it)

                if (user.id != 0) {
                    review.user = user
                }

            }

        }

        // Null is returned when no row was read or the row lacks a user or event id.
        return if (review.userId == 0 || review.eventId == 0) null else review

    }

    /**
     * Stores whether or not the user has liked this review
     *     @param review  the review that has been liked/unliked
     *     @param notifyReviewLikesChangedUri  whether or not to notify all views that are subscribed to the review likes changed uri
     */
    fun updateReviewsLikeStatus(review: Review, notifyReviewLikesChangedUri: Boolean) {

        Log2.logWarning(TAG, "updating review like status in the database, isLiked =", review.isLikedByUser)

        // Update like status in the reviews table
        val values = ContentValues()
        values.put("is_liked", review.isLikedByUser)
        values.put("like_count", review.likeCount)

        // Rows are matched by activity_id, not by the (user_id, event_id) key, so every row with
        // that activity_id is updated.
        contentResolver.update(Tables.Reviews.CONTENT_URI, values, "activity_id = " + review.activityId, null)

        // Update content provider so that all views with this data will update
        if (notifyReviewLikesChangedUri) {
            // Observers of REVIEW_LIKES_CHANGED_NOTIFY_URI are told only when the flag is set.
            contentResolver.notifyChange(REVIEW_LIKES_CHANGED_NOTIFY_URI)
        }

    }

    companion object : SingletonWithArg<ReviewsDao, ContentResolverInterface>(::ReviewsDao) {

        val TAG = ReviewsDao::class.java.simpleName
        val REVIEW_LIKES_CHANGED_NOTIFY_URI: Uri = Uri.withAppendedPath(Tables.BASE_URI, "review_likes_changed")

    }

}

/**
 * Lets callers reach the DAO from DatabaseHelper, backed by the ReviewsDao companion singleton.
 */
fun DatabaseHelper.reviews(context: Context): ReviewsDao {
    val contentResolver = getContentResolver(context)
    return ReviewsDao.getInstance(contentResolver)
}
