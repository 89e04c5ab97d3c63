package unnamed;

import java.util.List;

/**
 * The attendees that a friend-attendees row shows: the attendees themselves, how many go in all
 * and how many of them are friends, how many avatars fit, the avatar size and the line under them.
 */
public class AttendeeList {
    public final List attendees;
    public final int totalCount;
    public final int friendCount;
    public final int maxVisible;
    public final boolean large;
    public final String description;

    public AttendeeList(List attendees, int totalCount, int friendCount, int maxVisible, boolean large, String description) {
        this.attendees = attendees;
        this.totalCount = totalCount;
        this.friendCount = friendCount;
        this.maxVisible = maxVisible;
        this.large = large;
        this.description = description;
    }

    public List getAttendees() {
        return attendees;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public int getMaxVisible() {
        return maxVisible;
    }

    public boolean isLarge() {
        return large;
    }

    public String getDescription() {
        return description;
    }
}
