/*
 * Immutable popup settings, filled through Builder and read through getters. build copies the
 * builder's current values, so later changes to the builder leave an already built PopupData
 * untouched. Resources and sizes that are never set stay 0, and screenName stays null.
 */
package unnamed;

/**
 * What a PopupFragment shows: an image (or a lottie animation) at a given size, a title, an HTML
 * message, the accept button's text, the second button's text and the screen name it is tracked
 * under. A resource of 0 is unset.
 */
public final class PopupData {
    private final int imageRes;
    private final int animationRes;
    private final int width;
    private final int height;
    private final int titleRes;
    private final int messageRes;
    private final int buttonTextRes;
    private final int remindLaterTextRes;
    private final String screenName;

    private PopupData(Builder builder) {
        imageRes = builder.imageRes;
        animationRes = builder.animationRes;
        width = builder.width;
        height = builder.height;
        titleRes = builder.titleRes;
        messageRes = builder.messageRes;
        buttonTextRes = builder.buttonTextRes;
        remindLaterTextRes = builder.remindLaterTextRes;
        screenName = builder.screenName;
    }

    /**
     * Every call returns a fresh Builder with all fields unset.
     */
    public static Builder builder() {
        return new Builder();
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getAnimationRes() {
        return animationRes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getMessageRes() {
        return messageRes;
    }

    public int getButtonTextRes() {
        return buttonTextRes;
    }

    public int getRemindLaterTextRes() {
        return remindLaterTextRes;
    }

    /**
     * Null unless the builder's screenName was called.
     */
    public String getScreenName() {
        return screenName;
    }

    public static final class Builder {
        private int imageRes;
        private int animationRes;
        private int width;
        private int height;
        private int titleRes;
        private int messageRes;
        private int buttonTextRes;
        private int remindLaterTextRes;
        private String screenName;

        /**
         * Sets only the image resource; its size is set separately through iconSize.
         */
        public Builder icon(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        /**
         * Sets both sides at once; without this call width and height stay 0.
         */
        public Builder iconSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder title(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder message(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        /**
         * Stored as buttonTextRes and read back by getButtonTextRes.
         */
        public Builder positiveText(int buttonTextRes) {
            this.buttonTextRes = buttonTextRes;
            return this;
        }

        /**
         * Stored as remindLaterTextRes and read back by getRemindLaterTextRes.
         */
        public Builder secondaryText(int remindLaterTextRes) {
            this.remindLaterTextRes = remindLaterTextRes;
            return this;
        }

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        /**
         * Each call makes a new PopupData from the values set so far. No field is checked, so a
         * popup without a title or message builds too.
         */
        public PopupData build() {
            return new PopupData(this);
        }
    }
}
