/*
 * Reads and writes primitive values at an object plus offset through sun.misc.Unsafe. Doubles and
 * floats go through their raw bit patterns, stored as long and int. Boolean and byte access is
 * delegated to MemoryUtil, which picks its fast or slow routine by the MemoryUtil.useFastPath
 * flag.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final boolean getBoolean(Object object, long l) {
        if (MemoryUtil.useFastPath) {
            return MemoryUtil.getBooleanFast(object, l);
        }
        return MemoryUtil.getBooleanSlow(object, l);
    }
    @Override
    public final double getDouble(Object object, long l) {
        // Values round-trip through their 64-bit pattern. putDouble stores doubleToLongBits, which
        // writes every NaN as the one canonical NaN, and -0.0 keeps its sign.
        return Double.longBitsToDouble(this.unsafe.getLong(object, l));
    }
    @Override
    public final float getFloat(Object object, long l) {
        return Float.intBitsToFloat(this.unsafe.getInt(object, l));
    }
    @Override
    public final void putBoolean(Object object, long l, boolean z) {
        if (MemoryUtil.useFastPath) {
            MemoryUtil.putBooleanFast(object, l, z);
            return;
        }
        MemoryUtil.putBooleanSlow(object, l, z);
    }
    @Override
    public final void putByte(Object object, long l, byte by) {
        if (MemoryUtil.useFastPath) {
            MemoryUtil.putByteFast(object, l, by);
            return;
        }
        MemoryUtil.putByteSlow(object, l, by);
    }
    @Override
    public final void putDouble(Object object, long l, double d) {
        long l2 = Double.doubleToLongBits(d);
        this.unsafe.putLong(object, l, l2);
    }
    @Override
    public final void putFloat(Object object, long l, float f) {
        int n = Float.floatToIntBits(f);
        this.unsafe.putInt(object, l, n);
    }
}
