package unnamed;

/**
 * Property reference that reads the tracking status of an ArtistState. It maps each fetched artist
 * to its tracker.
 */
public final class TrackingStatusGetter extends PropertyReference1Impl {
    public static final TrackingStatusGetter INSTANCE = new TrackingStatusGetter();

    public TrackingStatusGetter() {
        super(ArtistState.class, "trackingStatus", "getTrackingStatus()Lcom/elvavik/library/core/model/Tracker;", 0);
    }

    @Override
    public Object get(Object receiver) {
        return ((ArtistState) receiver).getTrackingStatus();
    }
}
