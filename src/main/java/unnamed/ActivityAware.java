package unnamed;

/**
 * Something that holds the activity it works for.
 */
public interface ActivityAware {
}
