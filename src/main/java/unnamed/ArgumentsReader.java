package unnamed;

/**
 * The app's remote settings and feature flags, read by key (RemoteConfigWrapper reads them from
 * remote config).
 */
public interface ArgumentsReader {
    /** @return the value, or null when it is not set or empty */
    String getString(String key);

    int getInt(String key, int defaultValue);

    /** @return whether the key's flag is on */
    boolean containsKey(String key);

    Object getValue(String key);
}
