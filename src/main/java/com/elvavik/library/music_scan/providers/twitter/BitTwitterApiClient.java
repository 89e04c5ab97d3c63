/*
 * Twitter SDK client bound to one session that adds UsersService. Its endpoints are absolute X API
 * v2 URLs, so Retrofit ignores the client's base URL for them. me looks up a user by screen name
 * with the requested user fields. getFriends lists the accounts a user id follows, capped by
 * max_results; FriendsFetcher uses it.
 */
package com.elvavik.library.music_scan.providers.twitter;

import com.elvavik.library.core.model.TwitterFollowingUser;
import com.elvavik.library.core.model.TwitterResultData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class BitTwitterApiClient extends TwitterApiClient {

    public BitTwitterApiClient( TwitterSession session ) {
        super( session );
    }

    public UsersService getUsersService() {
        return getService( UsersService.class );
    }

    public interface UsersService {

        @GET( "https://api.x.com/2/users/by/username/{screenName}" )
        Call<TwitterResultData<User>> me(
                @Path("screenName") String userScreenName,
                @Query( "user.fields" ) String twitterSearchUsersFields
        );

        @GET( "https://api.x.com/2/users/{userId}/following" )
        Call<TwitterResultData<List<TwitterFollowingUser>>> getFriends(
                @Path( "userId" ) String userId,
                @Query( "max_results" ) Integer maxResults
        );

    }

}
