/*
 * Exposes item settings; builder() always returns FeedSettingsImpl's nested builder, whose build
 * produces the instance.
 */
package unnamed;

public abstract class FeedSettings {

    public static Builder builder() {
        return new FeedSettingsImpl.FeedSettingsBuilderImpl();
    }

    public abstract FeedItemSettings getItemSettings();

    public abstract static class Builder {
        public abstract Builder setItemSettings(FeedItemSettings itemSettings);

        public abstract FeedSettings build();
    }
}
