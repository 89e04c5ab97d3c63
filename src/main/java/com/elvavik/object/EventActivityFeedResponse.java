/*
 * Names the event_activities list for the shared activity feed response parsing.
 */
package com.elvavik.object;

public class EventActivityFeedResponse extends AbsGetActivityFeedResponse {
    @Override
    protected String getListName() {
        return "event_activities";
    }
}
