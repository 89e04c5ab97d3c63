/*
 * Immutable pair of an item list and a boolean flag, exposed through getters; the list is kept as
 * given.
 */
package unnamed;

import java.util.List;

public final class ItemsHolder {
    public final boolean flag;
    public final List items;

    public ItemsHolder(List<?> rows, boolean flag) {
        this.items = rows;
        this.flag = flag;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public final List getItems() {
        return this.items;
    }

}
