package unnamed;

/**
 * How a user came to be signed in, which decides how their data is set up.
 */
public enum EventTracker {
    FIND_USER,
    UPDATE_USER,
    CREATE_USER
}
