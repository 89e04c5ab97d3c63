/*
 * Sorts ChatCommand objects by name through ComparisonUtils.compareValues; any other argument type
 * fails the cast.
 */
package unnamed;

import java.util.Comparator;

public final class CommandComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonUtils.compareValues(((ChatCommand) a).getName(), ((ChatCommand) b).getName());
    }
}
