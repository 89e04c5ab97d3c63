/*
 * Boxes a byte that is treated as unsigned, 0 to 255, for ordering and text. compareTo and
 * toString mask the byte with 255, while equals and hashCode use the raw signed byte.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UByte implements Comparable {
    public static final UByte.Companion Companion = new UByte.Companion((DefaultConstructorMarker)null);
    public final byte data;

    public static final UByte box(byte data) {
        return new UByte(data);
    }

    public static byte constructorImpl(byte data) {
        return data;
    }

    @Override
    public int compareTo(Object other) {
        byte otherData = ((UByte)other).unboxImpl();
        // Masking makes the ordering unsigned: byte -1 becomes 255 and so compares greater than
        // byte 1; other must be a UByte or the cast throws ClassCastException.
        return Intrinsics.compare(this.unboxImpl() & 255, otherData & 255);
    }

    @Override
    public boolean equals(Object other) {
        return equalsImpl(this.data, other);
    }

    public static boolean equalsImpl(byte $this, Object other) {
        if (other instanceof UByte) {
            return $this == ((UByte)other).unboxImpl();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.data);
    }

    public static int hashCodeImpl(byte $this) {
        // Returns the signed value, so byte -1 hashes to -1 even though toString prints 255.
        return $this;
    }

    public final byte unboxImpl() {
        return this.data;
    }

    @Override
    public java.lang.String toString() {
        return toStringImpl(this.data);
    }

    public static java.lang.String toStringImpl(byte $this) {
        // Example: byte -128 prints as 128.
        return String.valueOf($this & 255);
    }

    public UByte(byte data) {
        this.data = data;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
    this();
}
    }
}
