/*
 * Immutable pairing of a wrapper class with its primitive class, compared and hashed by both
 * classes and printed using their simple names.
 */
package unnamed;

import java.util.Objects;

public final class ClassPair {
    public final Class primitiveType;
    public final Class wrapperType;

    /**
     * The byte array argument is not stored, so only the two classes take part in equality and
     * hashing.
     */
    public ClassPair(Class wrapperType, Class primitiveType, byte[] enforcePrimitiveSign) {
        this.wrapperType = wrapperType;
        this.primitiveType = primitiveType;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ClassPair)) {
            return false;
        }
        ClassPair other = (ClassPair) o;
        return other.wrapperType.equals(this.wrapperType) && other.primitiveType.equals(this.primitiveType);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(wrapperType, primitiveType);
    }

    @Override
    public final String toString() {
        String wrapperName = wrapperType.getSimpleName();
        String primitiveName = primitiveType.getSimpleName();
        // The capacity is the two name lengths plus 22, which is the length of the fixed separator
        // text.
        return new StringBuilder(String.valueOf(wrapperName).length() + 22 + String.valueOf(primitiveName).length()).append(wrapperName).append(" with primitive type: ").append(primitiveName).toString();
    }
}
