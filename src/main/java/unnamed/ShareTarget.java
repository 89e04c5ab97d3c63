package unnamed;

/**
 * The social apps that a screen can share its page to as a story.
 */
public enum ShareTarget {
    INSTAGRAM,
    SNAPCHAT
}
