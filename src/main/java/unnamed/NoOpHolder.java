package unnamed;

/**
 * A placeholder value that does nothing.
 */
public final class NoOpHolder {
}
