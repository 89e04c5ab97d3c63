/*
 * One enum instance serves as both a no-argument supplier and a one-argument function. Each call
 * returns a new empty ArrayList, so callers may change it freely.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public enum EmptyListSingleton implements ListSupplier2<List<Object>>, Function2<Object, List<Object>> {
    INSTANCE;

    public static <T, O> Function2<O, List<T>> asFunction() {
        // The raw double cast holds for any types because apply ignores its argument and the list
        // starts empty.
        return (Function2<O, List<T>>) (Function2) INSTANCE;
    }

    public static <T> ListSupplier2<List<T>> asSupplier() {
        return (ListSupplier2<List<T>>) (ListSupplier2) INSTANCE;
    }

    @Override
    public List<Object> apply(Object obj) {
        return new ArrayList<>();
    }

    @Override
    public List<Object> get() {
        return new ArrayList<>();
    }
}
