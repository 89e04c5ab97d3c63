/*
 * Activity feed response whose list name is "users_activities"; everything else is inherited.
 */
package com.elvavik.object;

public class GetUsersActivityResponse extends AbsGetActivityFeedResponse{

    @Override
    public String getListName() {
        return "users_activities";
    }
}
