package unnamed;

/**
 * A playable feed item: the media item that its audio button plays.
 */
public class FeedItemData {

    private final String playbackItem;

    public FeedItemData(String playbackItem) {
        this.playbackItem = playbackItem;
    }

    public String getPlaybackItem() {
        return playbackItem;
    }
}
