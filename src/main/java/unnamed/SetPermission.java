/*
 * A permission identified by a name, carrying a public mutable set of names that starts with that
 * name. One SetPermission implies another when both have the same name, or when its set holds all
 * of the other's names. Equality and hash code compare only the sets, never the name.
 */
package unnamed;

import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

public class SetPermission extends Permission {

    public final Set names = new HashSet();

    public SetPermission(String name) {
        super(name);
        names.add(name);
    }

    @Override
    public String getActions() {
        // The action string is the set's toString, such as [a, b], in HashSet iteration order.
        return names.toString();
    }

    @Override
    public boolean implies(Permission p) {
        if (p instanceof SetPermission) {
            SetPermission sp = (SetPermission) p;
            if (getName().equals(sp.getName())) {
                return true;
            }

            // Example: with different names, a permission with set {a, b} implies one with set
            // {b}, but not the other way round.
            return names.containsAll(sp.names);
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SetPermission) {
            SetPermission tp = (SetPermission) obj;
            return names.equals(tp.names);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return names.hashCode();
    }
}
