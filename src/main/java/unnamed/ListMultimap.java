/*
 * Maps keys to lists of values, with every operation guarded by CrashGuard. When
 * CrashGuard.isDisabled(this) is true, a method does nothing or returns null; any throwable is
 * passed to CrashGuard.handleThrowable, after which the method returns null. Serialization writes
 * a SerializedForm holding the map and reads back a new ListMultimap built from it.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class ListMultimap implements Serializable {
    public static final ListMultimap.Companion Companion = new ListMultimap.Companion();

    public final HashMap map;

    public ListMultimap(HashMap map) {
        // A new HashMap receives the entries, so adding keys later leaves the caller's map alone;
        // the list values are the same objects.
        this.map = new HashMap();
        this.map.putAll(map);
    }

    private Object writeReplace() throws ObjectStreamException {
        if (CrashGuard.isDisabled(this)) {
            return null;
        } else {
            try {
                return new SerializedForm(this.map);
            } catch (Throwable e) {
                CrashGuard.handleThrowable(e, this);
                return null;
            }
        }
    }

    public final void addValues(CacheKey key, List values) {
        if (!CrashGuard.isDisabled(this)) {
            try {
                // An existing list is extended in place, so stored lists must accept addAll; a key
                // mapped to null drops the values.
                if (this.map.containsKey(key)) {
                    List existing = (List) this.map.get(key);
                    if (existing != null) {
                        existing.addAll(values);
                    }
                } else {
                    this.map.put(key, CollectionUtils2.toMutableList(values));
                }
            } catch (Throwable e) {
                CrashGuard.handleThrowable(e, this);
            }

        }
    }

    public final Set entries() {
        Set entries;
        if (CrashGuard.isDisabled(this)) {
            entries = null;
            return entries;
        } else {

            try {
                // The entry set is a live view of the map, so later addValues calls show through
                // it.
                entries = this.map.entrySet();
            } catch (Throwable e) {
                CrashGuard.handleThrowable(e, this);
                entries = null;
            }
            return entries;
        }
    }

    public static final class SerializedForm implements Serializable {
        public static final ListMultimap.SerializedForm.Companion Companion = new ListMultimap.SerializedForm.Companion();
        public final HashMap map;

        public SerializedForm(HashMap map) {
            this.map = map;
        }

        private final Object readResolve() throws ObjectStreamException {
            return new ListMultimap(this.map);
        }

        public static final class Companion {
            public Companion() {
            }
        }
    }

    public ListMultimap() {
        this.map = new HashMap();
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
