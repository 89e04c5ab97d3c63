/*
 * Memory accessor over sun.misc.Unsafe. Floats and doubles are stored as raw int and long bit
 * patterns. Byte and boolean access goes through UnsafeAccess helpers chosen by its bigEndian
 * flag.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessorImpl extends MemoryAccessor {
    public UnsafeMemoryAccessorImpl(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final float getFloat(Object target, long offset) {
        // The value is read back from the bits that putFloat stores. Because floatToIntBits turns
        // every NaN into one standard pattern, a NaN's original bits are not kept.
        return Float.intBitsToFloat(this.unsafe.getInt(target, offset));
    }

    @Override
    public final double getDouble(Object target, long offset) {
        return Double.longBitsToDouble(this.unsafe.getLong(target, offset));
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        // UnsafeAccess.bigEndian is checked on each call to choose the matching helper. getBoolean
        // and putBoolean apply the same test, so reads and writes use the same byte-order variant.
        if (UnsafeAccess.bigEndian) {
            UnsafeAccess.putByteBigEndian(target, offset, value);
        } else {
            UnsafeAccess.putByteLittleEndian(target, offset, value);
        }
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        // doubleToLongBits, like floatToIntBits, turns every NaN into one standard bit pattern
        // before the store.
        this.unsafe.putLong(target, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        this.unsafe.putInt(target, offset, Float.floatToIntBits(value));
    }

    @Override
    public final boolean getBoolean(Object target, long offset) {
        if (UnsafeAccess.bigEndian) {
            return UnsafeAccess.getBooleanBigEndian(target, offset);
        }
        return UnsafeAccess.getBooleanLittleEndian(target, offset);
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        if (UnsafeAccess.bigEndian) {
            UnsafeAccess.putBooleanBigEndian(target, offset, value);
        } else {
            UnsafeAccess.putBooleanLittleEndian(target, offset, value);
        }
    }
}
