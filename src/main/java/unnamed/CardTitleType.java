package unnamed;

/**
 * The section a card title's "view more" opens on the artist page.
 */
public enum CardTitleType {
    FAN_PHOTOS,
    ACTIVITY_FEED,
    FAN_REVIEWS
}
