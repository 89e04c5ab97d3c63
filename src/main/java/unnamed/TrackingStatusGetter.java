package unnamed;

import kotlin.jvm.internal.PropertyReference1Impl;

/**
 * Property reference that reads the tracking status of an ArtistDetails. It maps each fetched artist
 * to its tracker.
 */
public final class TrackingStatusGetter extends PropertyReference1Impl {
    public static final TrackingStatusGetter INSTANCE = new TrackingStatusGetter();

    public TrackingStatusGetter() {
        super(ArtistDetails.class, "trackingStatus", "getTrackingStatus()Lcom/elvavik/library/core/model/Tracker;", 0);
    }

    @Override
    public Object get(Object receiver) {
        return ((ArtistDetails) receiver).getTrackingStatus();
    }
}
