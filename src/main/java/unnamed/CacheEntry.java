/*
 * Declares a cache record as abstract getters plus a string-to-string parameter map, built through
 * a fluent Builder whose concrete form is AutoValue_CacheEntry.Builder. builder() starts params as
 * an empty HashMap. toBuilder() carries every field into a new builder and passes setParams a new
 * HashMap copied from getMap(). The typed getters read values from getMap() and fall back to
 * defaults for missing keys. The Builder's put methods store each value as a string in
 * getMutableParams().
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class CacheEntry {

    // region fields

    public abstract String getKey();

    public abstract Integer getStatusCode();

    public abstract Integer getVersion();

    public abstract String getSource();

    public abstract byte[] getPayload();

    public abstract byte[] getExtra();

    public abstract long getTimestamp();

    public abstract long getExpiry();

    public abstract MutableParams getParamStore();

    public abstract Map<String, String> getMap();

    // endregion

    // region methods

    public static Builder builder() {
        // Every new builder starts with an empty, writable HashMap, so params begins with no keys.
        return new AutoValue_CacheEntry.Builder()
                .setParams(new HashMap<>());
    }

    public final String getString(String key) {
        String value = getMap().get(key);
        // A missing key reads as the empty string, never null.
        return (value == null) ? "" : value;
    }

    public final int getInt(String key) {
        String value = getMap().get(key);
        // A missing key gives 0; a stored value that is not a decimal int, such as "12a" or
        // "3000000000", makes Integer.valueOf throw NumberFormatException.
        return (value == null) ? 0 : Integer.valueOf(value);
    }

    public final long getLong(String key) {
        String value = getMap().get(key);
        // Same rule as getInt with a long range: a missing key gives 0L, and an unparsable value
        // throws NumberFormatException.
        return (value == null) ? 0L : Long.valueOf(value);
    }

    public final Map<String, String> getParams() {
        // The result is a read-only view over the live map rather than a copy, so later changes to
        // getMap() show through it and writes to it throw UnsupportedOperationException.
        return Collections.unmodifiableMap(getMap());
    }

    public CacheEntry.Builder toBuilder() {
        // The params map is rebuilt as a new HashMap, so put calls on the returned builder write
        // into that copy.
        return new AutoValue_CacheEntry.Builder()
                .setKey(this.getKey())
                .setStatusCode(this.getStatusCode())
                .setVersion(this.getVersion())
                .setSource(this.getSource())
                .setPayload(this.getPayload())
                .setExtra(this.getExtra())
                .setParamStore(this.getParamStore())
                .setTimestamp(this.getTimestamp())
                .setExpiry(this.getExpiry())
                .setParams(new HashMap<>(this.getMap()));
    }

    // endregion


    /**
     * 连缀式的{@code CacheEntry}生成器。
     */
    public static abstract class Builder {

        // region setters

        public abstract Builder setKey(String key);

        public abstract Builder setStatusCode(Integer statusCode);

        public abstract Builder setVersion(Integer version);

        public abstract Builder setSource(String source);

        public abstract Builder setPayload(byte[] payload);

        public abstract Builder setExtra(byte[] extra);

        public abstract Builder setTimestamp(long timestamp);

        public abstract Builder setExpiry(long expiry);

        // endregion

        // region methods

        public final Builder putString(String key, String value) {
            getMutableParams().put(key, value);
            return this;
        }

        public final Builder putInt(String key, int value) {
            // Numbers are stored as decimal strings, so putInt(k, 42) stores "42", the form getInt
            // parses back.
            getMutableParams().put(key, String.valueOf(value));
            return this;
        }

        public final Builder putLong(String key, long value) {
            getMutableParams().put(key, String.valueOf(value));
            return this;
        }

        public abstract Builder setParams(Map<String, String> step);

        public abstract Builder setParamStore(MutableParams paramStore);

        public abstract Map<String, String> getMutableParams();

        public abstract CacheEntry build();

        // endregion

    }
}
