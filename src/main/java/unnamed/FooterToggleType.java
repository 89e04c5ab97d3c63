package unnamed;

/**
 * What the footer under the artist's events offers: show all upcoming events, show fewer, or open
 * the past events.
 */
public enum FooterToggleType {
    SHOW_UPCOMING,
    HIDE_UPCOMING,
    SHOW_PAST
}
