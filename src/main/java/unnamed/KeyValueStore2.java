/*
 * Contract for a store offering get, put and clear by key.
 */
package unnamed;

public interface KeyValueStore2 {
    Object get(Object key);

    void put(Object key, Object value);

    void clear();
}
