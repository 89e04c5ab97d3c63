/*
 * Loads the users who liked one activity for a paged list fetcher. The activity id is fixed at
 * construction, and each load makes one API call whose success or failure is reported through the
 * listener.
 */
package com.elvavik.screen.likes;

import android.os.Bundle;

import com.elvavik.library.core.model.ActivityLikesResponse;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.model.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.FetcherContext;
import unnamed.FeedPageRequest;

public class LikesFetcher extends Fetcher<FeedPageRequest, List<User>> {
    /**
     * Id of the activity whose likers are loaded; set once in the constructor.
     */
    private int mFeedId;

    public LikesFetcher(int feedId, FetcherContext context) {
        super(context);
        mFeedId = feedId;
    }

    /**
     * Ignores params, so every request returns the same full likers list for mFeedId, whatever
     * page is asked for.
     */
    @Override
    public void getNewData(FetcherContext context, FeedPageRequest params, Bundle bundle, Fetcher.OnResponseListener<List<User>> callback) {
        BitApiClient.fromContext(context.getContext()).getUsersWhoLikeActivity(mFeedId, new ApiCallback<ActivityLikesResponse>() {
            @Override
            public void onSuccess(Call<ActivityLikesResponse> call, Response<ActivityLikesResponse> response) {
                // Success reports the response's users with a null error, and passes the caller's
                // bundle back unchanged.
                callback.onResponse(1, null, response.body().getUsers(), bundle);
            }

            @Override
            public void onError(Call<ActivityLikesResponse> call, ApiError error) {
                // Failure reports the error's throwable with null data, so listeners tell the
                // outcomes apart by which value is null.
                callback.onResponse(1, error.getThrowable(), null, bundle);
            }
        });
    }
}
