/*
 * Chains two API calls to turn the user's Facebook friends into the app's users. The first call
 * lists the Facebook friends who use the app, their Facebook ids feed the second call, and its
 * user list goes to the caller's callback. The second call starts only after the first succeeds. A
 * failure at either stage ends the request with onError carrying the ApiError's throwable.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.model.FacebookFriend;
import com.elvavik.library.core.model.FacebookFriendsUsingBitResponse;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.UsersMatchingResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Finds the user's friends who also use the app: the Facebook friends, then the app's users that
 * match them. Without Facebook credentials the first call fails and so does the request.
 */
public class FriendsRequest {

    public void fetch(Context context, FriendsCallback<List<User>> callback) {
        BitApiClient client = BitApiClient.fromContext(context);
        client.getFacebookFriends(new ApiCallback<FacebookFriendsUsingBitResponse>() {
            @Override
            public void onSuccess(Call<FacebookFriendsUsingBitResponse> call, Response<FacebookFriendsUsingBitResponse> response) {
                // Ids keep the order of the first response; for example, three friends give a list
                // of three ids.
                List<String> facebookIds = new ArrayList<>();
                for (FacebookFriend friend : response.body().getFacebookFriendsUsingBit()) {
                    facebookIds.add(friend.getFacebookId());
                }
                // The second list argument is always passed empty here.
                client.getFriendBitIds(facebookIds, new ArrayList<>(), new ApiCallback<UsersMatchingResponse>() {
                    @Override
                    public void onSuccess(Call<UsersMatchingResponse> call, Response<UsersMatchingResponse> response) {
                        // The user list is handed on exactly as the second response returns it,
                        // with no filtering.
                        callback.onSuccess(response.body().getUsers());
                    }

                    @Override
                    public void onError(Call<UsersMatchingResponse> call, ApiError error) {
                        callback.onError(error.getThrowable());
                    }
                });
            }

            @Override
            public void onError(Call<FacebookFriendsUsingBitResponse> call, ApiError error) {
                callback.onError(error.getThrowable());
            }
        });
    }
}
