package unnamed;

/**
 * Which menu entries a feed item's header may show. All are allowed unless the builder says
 * otherwise.
 */
public class FeedItemOptions {

    private final boolean showFirstItem;
    private final boolean showSecondItem;
    private final boolean showThirdItem;

    private FeedItemOptions(Builder builder) {
        showFirstItem = builder.showFirstItem;
        showSecondItem = builder.showSecondItem;
        showThirdItem = builder.showThirdItem;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean canShowFirstItem() {
        return showFirstItem;
    }

    public boolean canShowSecondItem() {
        return showSecondItem;
    }

    public boolean canShowThirdItem() {
        return showThirdItem;
    }

    public static class Builder {
        private boolean showFirstItem = true;
        private boolean showSecondItem = true;
        private boolean showThirdItem = true;

        public FeedItemOptions build() {
            return new FeedItemOptions(this);
        }
    }
}
