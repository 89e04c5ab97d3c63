/*
 * Single-method callback that is handed a raw, untyped List.
 */
package unnamed;

import java.util.List;

public interface ListCallback {
    void onListReceived(List list);
}
