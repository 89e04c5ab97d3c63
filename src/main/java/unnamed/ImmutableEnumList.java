/*
 * Read-only list over an array of enum constants. Membership and index lookups use each constant's
 * ordinal as its array position, so they rely on the array holding the constants in ordinal order.
 * Serialization goes through SerializedEnumSet via writeReplace, and direct deserialization is
 * refused.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class ImmutableEnumList extends AbstractImmutableList implements EnumEntryList, Serializable {

    public final Enum[] constants;

    public ImmutableEnumList(Enum[] constants) {
        super();
        this.constants = constants;
    }

    private final void readObject(ObjectInputStream input) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    private final Object writeReplace() {
        return new SerializedEnumSet(constants);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Enum) {
            return containsConstant((Enum) obj);
        }
        return false;
    }

    public boolean containsConstant(Enum constant) {
        // True only when the slot at the constant's ordinal holds that same object. For example,
        // with [A, B, C], B has ordinal 1 and matches, while a constant of another enum that also
        // has ordinal 1 does not.
        return (Enum) ArrayUtils2.getOrNull(constants, constant.ordinal()) == constant;
    }

    @Override
    public Enum get(int index) {
        AbstractImmutableList.Companion.checkElementIndex(index, constants.length);
        return constants[index];
    }

    public int indexOfConstant(Enum constant) {
        int ordinal = constant.ordinal();
        return ((Enum) ArrayUtils2.getOrNull(constants, ordinal) == constant) ? ordinal : -1;
    }

    @Override
    public int getSize() {
        return constants.length;
    }

    public int lastIndexOfConstant(Enum constant) {
        // Each constant sits at most once, at its ordinal, so the first and last index are the
        // same.
        return indexOfConstant(constant);
    }

    @Override
    public final int indexOf(Object obj) {
        return obj instanceof Enum ? indexOfConstant((Enum) obj) : -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return obj instanceof Enum ? lastIndexOfConstant((Enum) obj) : -1;
    }
}
