/*
 * Immutable wrapper that keeps one SessionState reference, fixed at construction.
 */
package unnamed;

public final class ConfigHolder {
    public final SessionState config;

    public ConfigHolder(SessionState config) {
        this.config = config;
    }
}
