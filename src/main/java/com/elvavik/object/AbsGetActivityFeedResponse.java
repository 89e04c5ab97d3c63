/*
 * Turns an activity-feed response into rows for the ActivityFeedGroups table plus two join tables.
 * ActivityMap links each kept group id to the subclass's list name, and ActivityFeedGroupItems
 * links each group id to the ids of its activities. A group is kept only when it is non-null, its
 * verb is in ContentUris2.VERBS and it has at least one activity; other groups are skipped, and
 * those two checks log a message. A column filter keeps the pagination field out of the base
 * conversion.
 */
package com.elvavik.object;

import android.content.ContentValues;
import android.net.Uri;

import com.elvavik.data.ContentUris2;
import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.database.DatabaseIO;
import com.elvavik.database.Tables;
import com.elvavik.util.ColumnFilter;
import com.elvavik.util.Logger;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbsGetActivityFeedResponse extends ApiDatabaseObjectCollection {

    @SerializedName("feed")
    protected ArrayList<ActivityFeedGroup> mGroups;

    @SerializedName("pagination")
    protected FeedPagination mFeedPagination;

    @SerializedName("liked_activities")
    private ArrayList<ActivityFeedItem> mLikedActivities;

    @SerializedName("events")
    protected ArrayList<EventStub> mEvents;

    @SerializedName("venues")
    protected ArrayList<VenueStub> mVenues;

    @SerializedName("artists")
    protected ArrayList<ArtistStub> mArtists;

    @SerializedName("users")
    protected ArrayList<User> mUsers;

    protected abstract String getListName();

    public ArrayList<ActivityFeedGroup> getGroups() {
        return mGroups;
    }

    public FeedPagination getPagination() {
        return mFeedPagination;
    }

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
        // Names the pagination column for this object's URI, so databaseCollectionObjectToMap
        // leaves that field out of the group rows.
        ColumnFilter filterPagination = new ColumnFilter();
        filterPagination.addColumn("pagination");
        filterPagination.setUri(getUri());
        HashMap<Uri, ArrayList<ContentValues>> map = DatabaseIO.databaseCollectionObjectToMap(this, true, new ColumnFilter[]{filterPagination});

        ArrayList<ContentValues> joinList = new ArrayList<>();
        ArrayList<ContentValues> joinGroupList = new ArrayList<>();

        // A null feed still puts both join URIs in the map, each with an empty list.
        if (mGroups != null) {
            for (ActivityFeedGroup group : mGroups) {
                if (group == null) {
                    continue;
                }

                // A group with an unlisted verb is dropped with all its activities, so neither
                // join table gets rows for it.
                if (!ContentUris2.VERBS.contains(group.getVerb())) {
                    Logger.log((Object) ("skipping this item because we do not support the verb: " + group.getVerb()));
                    continue;
                }

                if (group.getActivities() == null || group.getActivities().isEmpty()) {
                    Logger.log((Object) ("skipping this item because the activities array is missing: groupId=" + group.getGroupId()));
                    continue;
                }

                ContentValues joinValues = new ContentValues();
                joinValues.put("group_id", group.getGroupId());
                joinValues.put("list_name", this.getListName());
                joinList.add(joinValues);

                // A kept group with three activities gives one ActivityMap row and three
                // ActivityFeedGroupItems rows, all sharing its group id.
                for (ActivityFeedItem item : group.getActivities()) {
                    ContentValues joinGroupValues = new ContentValues();
                    joinGroupValues.put("group_id", group.getGroupId());
                    joinGroupValues.put("activity_feed_item_id", item.getId());
                    joinGroupList.add(joinGroupValues);
                }
            }
        }
        // HashMap.put replaces anything the base conversion stored under these two URIs with the
        // join lists built here.
        map.put(Tables.ActivityFeedGroupItems.CONTENT_URI, joinGroupList);

        map.put(Tables.ActivityMap.CONTENT_URI, joinList);

        return map;
    }

    /**
     * Also the URI given to the pagination filter in getContentValuesMap.
     */
    @Override
    public Uri getUri() {
        return Tables.ActivityFeedGroups.CONTENT_URI;
    }
}
