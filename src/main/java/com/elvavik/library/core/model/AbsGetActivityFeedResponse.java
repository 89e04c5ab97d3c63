/*
 * Turns an activity feed response into rows for feed groups, group-to-activity links and a
 * per-list activity map. getContentValuesMap drops null groups, groups with verbs outside
 * SUPPORTED_VERBS and groups with no activities. For each group it keeps, it writes one list row
 * and one link row per activity. preInsertIntoDatabase needs non-null extras. Unless the insert is
 * marked temp, it first deletes placeholder rows from five tables so real data replaces them.
 */
package com.elvavik.library.core.model;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.DatabaseIO;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.venue.VenueStub;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ColumnInfo;
import unnamed.Log2;
import unnamed.Preconditions2;
import com.google.gson.annotations.SerializedName;
import unnamed.TimeConstants;

public abstract class AbsGetActivityFeedResponse extends ApiDatabaseObjectCollection {

    @SerializedName("events")
    protected ArrayList<EventStub> mEvents;

    @SerializedName("artists")
    protected ArrayList<ArtistStub> mArtists;

    @SerializedName("feed")
    protected ArrayList<ActivityFeedGroup> mGroups;

    @SerializedName("venues")
    protected ArrayList<VenueStub> mVenues;

    @SerializedName("users")
    protected ArrayList<User> mUsers;

    /**
     * Marked with ColumnInfo to be skipped on insert and read, so pagination is kept on the object
     * only.
     */
    @SerializedName("pagination")
    @ColumnInfo(skipOnInsert = true, skipOnRead = true)
    protected FeedPagination mFeedPagination;

    @SerializedName("linked_activities")
    private ArrayList<ActivityFeedItem> mLikedActivities;

    public ArrayList<EventStub> getEvents() {
        return mEvents;
    }

    public ArrayList<ArtistStub> getArtists() {
        return mArtists;
    }

    public ArrayList<ActivityFeedGroup> getGroups() {
        return mGroups;
    }

    public FeedPagination getPagination() {
        return mFeedPagination;
    }

    @Override
    public Uri getUri() {
        return Tables.ActivityFeedGroups.CONTENT_URI;
    }

    public ArrayList<VenueStub> getVenues() {
        return mVenues;
    }

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
        // Begins with the base collection's rows and then adds two derived tables.
        HashMap<Uri, ArrayList<ContentValues>> map = DatabaseIO.databaseCollectionObjectToMap(this, true);

        ArrayList<ContentValues> mapItems = new ArrayList<>();
        ArrayList<ContentValues> activityFeedGroupItems = new ArrayList<>();
        // Example: one group with a supported verb and 3 activities plus one group with an
        // unsupported verb gives 1 ActivityMap row and 3 ActivityFeedGroupItems rows.
        if (mGroups != null) {
            for (ActivityFeedGroup group: mGroups) {
                if (group == null) {
                    continue;
                }

                if (! TimeConstants.SUPPORTED_VERBS.contains(group.getVerb())) {
                    Log2.logObject("skipping this item because we do not support the verb: " + group.getVerb());
                    continue;
                }

                if (group.getActivities() == null || group.getActivities().isEmpty()) {
                    Log2.logObject("skipping this item because the activities array is missing: groupId=" + group.getGroupId());
                    continue;
                }

                ContentValues cv = new ContentValues();
                cv.put("group_id", group.getGroupId());
                cv.put("list_name", getListName());
                mapItems.add(cv);

                for (ActivityFeedItem activityFeedItem : group.getActivities()) {
                    ContentValues groupItem = new ContentValues();
                    groupItem.put("group_id", group.getGroupId());
                    groupItem.put("activity_feed_item_id", activityFeedItem.getId());
                    activityFeedGroupItems.add(groupItem);
                }
            }
        }

        // Both entries are always put, with empty lists when mGroups is null or every group is
        // skipped.
        map.put(Tables.ActivityFeedGroupItems.CONTENT_URI, activityFeedGroupItems);
        map.put(Tables.ActivityMap.CONTENT_URI, mapItems);

        return map;
    }

    @Override
    public void preInsertIntoDatabase(Context context, Bundle extras) {
        super.preInsertIntoDatabase(context, extras);

        // Runs after super, so the base pre-insert step has already run before a null Bundle is
        // rejected.
        Preconditions2.checkNotNull(extras);

        Log2.logTrace("bundle has temp", extras.containsKey("temp"));

        // A missing temp key counts as false, so a normal load deletes the placeholders.
        if (!extras.getBoolean("temp", false)) {
            // Remove all the temp items
            int mapsDeleted = DatabaseHelper.getInstance(context).delete(
                    Tables.ActivityMap.CONTENT_URI,
                    "list_name = ? AND group_id LIKE ?",
                    new String[]{getListName(), "temp%"});

            Log2.logObject("deleted " + mapsDeleted + " temp items from map: " + getListName());

            // Group and group-item placeholders are deleted for every list, not only for
            // getListName.
            int groupsDeleted = DatabaseHelper.getInstance(context).delete(
                    Tables.ActivityFeedGroups.CONTENT_URI,
                    "group_id LIKE ?",
                    new String[]{"temp%"});

            Log2.logObject("deleted " + groupsDeleted + " from activity feed groups");

            int groupItemsDeleted = DatabaseHelper.getInstance(context).delete(
                    Tables.ActivityFeedGroupItems.CONTENT_URI,
                    "group_id LIKE ?",
                    new String[]{"temp%"});

            Log2.logObject("deleted " + groupItemsDeleted + " from activity feed group items");

            // Placeholder activity items and posts are marked by id -1 rather than by a temp
            // prefix.
            int activityItemsDeleted = DatabaseHelper.getInstance(context).delete(
                    Tables.ActivityFeedItems.CONTENT_URI,
                    "id = -1",
                    null);

            Log2.logObject("deleted " + activityItemsDeleted + " from activity feed items");

            int postItemsDeleted = DatabaseHelper.getInstance(context).delete(
                    Tables.Posts.CONTENT_URI,
                    "activity_id = -1",
                    null);

            Log2.logObject("deleted " + postItemsDeleted + " from user posts");
        }
    }

    /**
     * Supplies the list_name value for map rows and limits which map rows the temp cleanup
     * deletes.
     */
    public abstract String getListName();
}
