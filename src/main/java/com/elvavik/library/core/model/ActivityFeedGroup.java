/*
 * Holds one feed group of activities that share a verb, and answers the group-wide questions a
 * feed row asks by reading that list: its size, its newest time, and the like state and actor
 * taken from the first activity. Every derived getter copes with a null or empty activity list by
 * falling back to 0, false or null. The group id also serves as the entry id and identifier. The
 * group is passed around as a Parcelable, so the constructor must read fields in the order that
 * writeToParcel writes them.
 */
package com.elvavik.library.core.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.feed.ActivityFeedEntry;
import com.elvavik.library.core.model.feed.FeedGroupInterface;
import com.elvavik.library.core.model.feed.FeedItemActorInterface;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import unnamed.ColumnInfo;

/**
 * A feed row that bundles activities of one verb, a row of activity_feed_groups. Its activities
 * are stored with it; the links between the two are written by the response that holds the group.
 * The group's actor and like state are those of its first activity.
 */
public class ActivityFeedGroup extends ApiDatabaseObjectCollection implements FeedGroupInterface, Parcelable {

    /**
     * Key of the group from the JSON. getEntryId and getIdentifier both return it, so a null id
     * leaves the group with no identity.
     */
    @SerializedName("group_id")
    @ColumnInfo("group_id")
    private String mGroupId;

    @SerializedName("verb")
    @ColumnInfo("verb")
    private String mVerb;

    /**
     * Starts as an empty list, but Gson (for an explicit null in the JSON) or a parcel that
     * carried a null list can set it to null. That is why each reader checks for null.
     */
    @SerializedName("activities")
    @ColumnInfo(skipOnRead = true)
    private ArrayList<ActivityFeedItem> mActivities = new ArrayList<>();

    public ActivityFeedGroup() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, verb, list. If one side changes without
     * the other, the fields are mixed up.
     */
    protected ActivityFeedGroup(Parcel in) {
        mGroupId = in.readString();
        mVerb = in.readString();
        mActivities = in.createTypedArrayList(ActivityFeedItem.CREATOR);
    }

    @Override
    public Uri getUri() {
        return Tables.ActivityFeedGroups.CONTENT_URI;
    }

    @Override
    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    @Override
    public String getVerb() {
        return mVerb;
    }

    @Override
    public void setVerb(String verb) {
        mVerb = verb;
    }

    @Override
    public ArrayList<ActivityFeedItem> getActivities() {
        return mActivities;
    }

    /**
     * Recreates the list when it is null, so adding works even on a group that was built from a
     * parcel or JSON without activities.
     */
    public void addActivityItem(ActivityFeedItem item) {
        if (mActivities == null) {
            mActivities = new ArrayList<>();
        }
        mActivities.add(item);
    }

    /**
     * Supplies every group-level like and actor value below. It returns null when there are no
     * activities, which makes those getters give 0, false or null.
     */
    private ActivityFeedItem first() {
        return mActivities == null || mActivities.isEmpty() ? null : mActivities.get(0);
    }

    @Override
    public int getGroupLikeCount() {
        ActivityFeedItem first = first();
        return first != null ? first.getLikeCount() : 0;
    }

    @Override
    public boolean isGroupLikedByUser() {
        ActivityFeedItem first = first();
        return first != null && first.isLikedByUser();
    }

    @Override
    public FeedItemActorInterface getGroupActor() {
        ActivityFeedItem first = first();
        return first != null ? first.getActor() : null;
    }

    @Override
    public boolean isSingleItem() {
        // True only for exactly one activity. An empty group gives false, since getSize returns 0
        // for a null or empty list.
        return getSize() == 1;
    }

    /** The newest timestamp of the activities (ISO times, so they compare as text), or null. */
    @Override
    public String getLatestDatetime() {
        String latest = null;
        if (mActivities != null) {
            for (ActivityFeedItem item : mActivities) {
                String datetime = item.getDatetime();
                // Null times are skipped, so one missing time does not hide the rest. For times
                // null, A and a later B, latest becomes A and then B.
                if (datetime != null && (latest == null || datetime.compareTo(latest) > 0)) {
                    latest = datetime;
                }
            }
        }
        return latest;
    }

    @Override
    public ActivityFeedEntry.Type getType() {
        // Marks the entry as a group. A single ActivityFeedItem reports ITEM instead, which lets
        // feed code tell the two apart.
        return ActivityFeedEntry.Type.GROUP;
    }

    @Override
    public String getEntryId() {
        return mGroupId;
    }

    @Override
    public int getSize() {
        return mActivities == null ? 0 : mActivities.size();
    }

    @Override
    public Object getIdentifier() {
        return mGroupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor. writeTypedList also handles a null list, and the
        // reader then gets null back.
        dest.writeString(mGroupId);
        dest.writeString(mVerb);
        dest.writeTypedList(mActivities);
    }

    /**
     * Parcelable requires this CREATOR to rebuild groups, and arrays of groups, from a Parcel.
     */
    public static final Parcelable.Creator<ActivityFeedGroup> CREATOR = new Parcelable.Creator<ActivityFeedGroup>() {
        @Override
        public ActivityFeedGroup createFromParcel(Parcel in) {
            return new ActivityFeedGroup(in);
        }

        @Override
        public ActivityFeedGroup[] newArray(int size) {
            return new ActivityFeedGroup[size];
        }
    };
}
