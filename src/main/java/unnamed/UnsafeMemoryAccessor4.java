/*
 * Implements byte, boolean, float and double access at raw offsets for UnsafeAccessor. Byte and
 * boolean calls pick a MemoryAccess routine according to the IS_BIG_ENDIAN flag, while float and
 * double values are stored as their int and long bit patterns through getInt, putInt, getLong and
 * putLong.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor4 extends UnsafeAccessor {
    public UnsafeMemoryAccessor4(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        // The branch picks the routine matching the byte order recorded in
        // MemoryAccess.IS_BIG_ENDIAN; the same check repeats in each byte and boolean method.
        if (MemoryAccess.IS_BIG_ENDIAN) {
            MemoryAccess.putByteBigEndian(target, offset, value);
        } else {
            MemoryAccess.putByteLittleEndian(target, offset, value);
        }
    }

    @Override
    public final boolean getBoolean(Object target, long offset) {
        if (MemoryAccess.IS_BIG_ENDIAN) {
            return MemoryAccess.getBooleanBigEndian(target, offset);
        } else {
            return MemoryAccess.getBooleanLittleEndian(target, offset);
        }
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        if (MemoryAccess.IS_BIG_ENDIAN) {
            MemoryAccess.putBooleanBigEndian(target, offset, value);
        } else {
            MemoryAccess.putBooleanLittleEndian(target, offset, value);
        }
    }

    @Override
    public final float getFloat(Object target, long offset) {
        // putFloat writes through floatToIntBits, which turns every NaN into one canonical
        // pattern, so a round trip keeps the value but not a NaN's original bits.
        return Float.intBitsToFloat(this.getInt(target, offset));
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        this.putInt(target, offset, Float.floatToIntBits(value));
    }

    @Override
    public final double getDouble(Object target, long offset) {
        // As with floats, doubleToLongBits in putDouble writes every NaN as one canonical pattern.
        return Double.longBitsToDouble(this.getLong(target, offset));
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        this.putLong(target, offset, Double.doubleToLongBits(value));
    }
}
