/*
 * Fetches the accounts followed by the stored Twitter user id through a single request signed with
 * the active session. Each loadFriends call ends in one callback. onError covers a missing
 * session, a failed request or a response without data; otherwise onSuccess receives the list.
 * Only the missing-session case reports synchronously; the others arrive through Retrofit's
 * asynchronous callback.
 */
package com.elvavik.library.music_scan.providers.twitter;

import com.elvavik.library.core.model.TwitterFollowingUser;
import com.elvavik.library.core.model.TwitterResultData;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.Log2;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Utils to fetching twitter friend. Request them based on current session.
 */
public class FriendsFetcher
{
    public static final String TAG = "a";

    public static String getTag()
    {
        return TAG;
    }

    public void loadFriends( final FriendsCallback callback )
    {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if( session == null )
        {
            Log2.logDebug( TAG, new Exception( "Twitter Session is null" ) );
            callback.onError();
            return;
        }

        // The user id is read from preferences, not from the session.
        String userId = AppPreferences.peekInstance().getNotificationStore().getTwitterPreferences().getTwitterIdString();

        BitTwitterApiClient client = new BitTwitterApiClient( session );

        Call<TwitterResultData<List<TwitterFollowingUser>>> friendsListRequest =
                client.getUsersService().getFriends( userId, 200 );

        friendsListRequest.enqueue( new Callback<TwitterResultData<List<TwitterFollowingUser>>>() {
            @Override
            public void onResponse( Call<TwitterResultData<List<TwitterFollowingUser>>> call, Response<TwitterResultData<List<TwitterFollowingUser>>> response ) {
                // A non-2xx status, an empty body or a body without data all count as errors.
                if( !response.isSuccessful() || response.body() == null || response.body().getData() == null ) {
                    callback.onError();
                } else {
                    callback.onSuccess( response.body().getData() );
                }
            }

            @Override
            public void onFailure( Call<TwitterResultData<List<TwitterFollowingUser>>> call, Throwable t ) {
                // Transport failures are logged under the tag before the error is reported.
                Log2.logDebug( getTag(), t );
                callback.onError();
            }
        } );
    }

    public interface FriendsCallback {
        void onSuccess( List<TwitterFollowingUser> friends );
        void onError();
    }

}
