package unnamed;

/**
 * What a click in a list opens.
 */
public interface ClickTarget {
}
