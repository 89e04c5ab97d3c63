/*
 * Two-argument consumer whose accept may throw IOException to its caller.
 */
package unnamed;

import java.io.IOException;

public interface IoBiConsumer<K, V> {
    void accept(K key, V value) throws IOException;
}
