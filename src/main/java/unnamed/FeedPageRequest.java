package unnamed;

/**
 * Which page of a paged feed a fetch asks for: call type 0 loads the page before beforeId, 1
 * reloads from the top, 2 asks for what came after afterId.
 */
public final class FeedPageRequest {
    private final int callType;
    private final String beforeId;
    private final String afterId;

    public FeedPageRequest(int callType, String beforeId, String afterId) {
        this.callType = callType;
        this.beforeId = beforeId;
        this.afterId = afterId;
    }

    public static FeedPageRequest refresh() {
        return new FeedPageRequest(1, null, null);
    }

    public static FeedPageRequest loadMore(String beforeId) {
        return new FeedPageRequest(0, beforeId, null);
    }

    /** A fetch whose fetcher reads no paging: the first page. */
    public static FeedPageRequest defaults() {
        return refresh();
    }

    public int getCallType() {
        return callType;
    }

    public String getBeforeId() {
        return beforeId;
    }

    public String getAfterId() {
        return afterId;
    }
}
