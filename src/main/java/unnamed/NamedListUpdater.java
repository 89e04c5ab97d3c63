/*
 * Contract for a named handler that is given two lists, a backup and an update.
 */
package unnamed;

import java.util.List;

public interface NamedListUpdater {

    String getName();

    void update(List backup, List update);
}
