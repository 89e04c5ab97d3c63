/*
 * Contract for objects that report a single long through getStableId.
 */
package unnamed;

public interface StableIdProvider {
    long getStableId();
}
