/*
 * Supplies "notifications" as the list name to the activity-feed response base class.
 */
package com.elvavik.object;

public class NotificationsResponse extends AbsGetActivityFeedResponse
{
    @Override
    protected String getListName()
    {
        return "notifications";
    }
}
