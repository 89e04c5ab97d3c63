/*
 * Extends UnsafeAccessor with byte, boolean, float and double access. Byte and boolean calls
 * choose a MemoryAccess big-endian or little-endian helper based on IS_BIG_ENDIAN. Float and
 * double calls reinterpret raw bits through this accessor's int and long methods, so they inherit
 * whatever byte order those use.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor2 extends UnsafeAccessor {

    public UnsafeMemoryAccessor2(final Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public void putByte(Object target, long offset, byte value) {
        if (MemoryAccess.IS_BIG_ENDIAN) {
            MemoryAccess.putByteBigEndian(target, offset, value);
        } else {
            MemoryAccess.putByteLittleEndian(target, offset, value);
        }
    }

    @Override
    public boolean getBoolean(Object target, long offset) {
        return MemoryAccess.IS_BIG_ENDIAN ?
                MemoryAccess.getBooleanBigEndian(target, offset) :
                MemoryAccess.getBooleanLittleEndian(target, offset);
    }

    @Override
    public void putBoolean(Object target, long offset, boolean value) {
        if (MemoryAccess.IS_BIG_ENDIAN) {
            MemoryAccess.putBooleanBigEndian(target, offset, value);
        } else {
            MemoryAccess.putBooleanLittleEndian(target, offset, value);
        }
    }

    @Override
    public float getFloat(Object target, long offset) {
        // Reads the 32 bits as an int and reinterprets them, so bits 0x3F800000 read back as 1.0f.
        return Float.intBitsToFloat(getInt(target, offset));
    }

    @Override
    public void putFloat(Object target, long offset, float value) {
        // floatToIntBits collapses every NaN to one canonical pattern, so NaN payload bits are not
        // kept on write.
        putInt(target, offset, Float.floatToIntBits(value));
    }

    @Override
    public double getDouble(Object target, long offset) {
        return Double.longBitsToDouble(getLong(target, offset));
    }

    @Override
    public void putDouble(Object target, long offset, double value) {
        // Uses the 64-bit counterpart: 1.0 is stored as 0x3FF0000000000000, and NaNs are
        // canonicalized as with floats.
        putLong(target, offset, Double.doubleToLongBits(value));
    }
}
