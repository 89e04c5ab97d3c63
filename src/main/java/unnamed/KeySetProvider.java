/*
 * A BaseProvider that also exposes a set of keys.
 */
package unnamed;

import java.util.Set;

public interface KeySetProvider extends BaseProvider {
   Set getKeys();
}
