/*
 * Holds four show flags fixed at build time. The Builder starts all of them true and offers a
 * setter only for the header flag, so the three item flags are always true.
 */
package unnamed;

/**
 * Which menu entries a feed item's header may show. All are allowed unless the builder says
 * otherwise.
 */
public class FeedItemOptions {

    private final boolean showFirstItem;
    private final boolean showSecondItem;
    private final boolean showThirdItem;
    private final boolean showHeader;

    /**
     * Copies the builder's values, so changing the builder later leaves objects already built
     * unchanged.
     */
    private FeedItemOptions(Builder builder) {
        showFirstItem = builder.showFirstItem;
        showSecondItem = builder.showSecondItem;
        showThirdItem = builder.showThirdItem;
        showHeader = builder.showHeader;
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

    public boolean canShowHeader() {
        return showHeader;
    }

    public static class Builder {
        private boolean showFirstItem = true;
        private boolean showSecondItem = true;
        private boolean showThirdItem = true;
        private boolean showHeader = true;

        public Builder setShowHeader(boolean show) {
            showHeader = show;
            return this;
        }

        /**
         * Each call makes a new object, so one builder can produce several with different header
         * settings.
         */
        public FeedItemOptions build() {
            return new FeedItemOptions(this);
        }
    }
}
