/*
 * Accessor over sun.misc.Unsafe at an object and offset that reads and writes doubles and floats
 * as their raw long and int bit patterns, and routes booleans through MemoryUtil's aligned or
 * unaligned helpers according to the MemoryUtil.unaligned flag.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor3 extends UnsafeAccessorBase {

	public UnsafeMemoryAccessor3(final Unsafe unsafe) {
		super(unsafe);
	}

	@Override
	public final boolean getBoolean(final Object target, final long n) {
		return MemoryUtil.unaligned ? MemoryUtil.getBooleanUnaligned(target, n) : MemoryUtil.getBooleanAligned(target, n);
	}

	@Override
	public final double getDouble(final Object o, final long n) {
		return Double.longBitsToDouble(this.unsafe.getLong(o, n));
	}

	@Override
	public final float getFloat(final Object o, final long n) {
		return Float.intBitsToFloat(this.unsafe.getInt(o, n));
	}

	@Override
	public final void putBoolean(final Object target, final long n, final boolean b) {
		if (MemoryUtil.unaligned) {
			MemoryUtil.putBooleanUnaligned(target, n, b);
		}
		else {
			MemoryUtil.putBooleanAligned(target, n, b);
		}
	}

	@Override
	public final void putDouble(final Object o, final long n, final double n2) {
		// doubleToLongBits folds every NaN to one canonical bit pattern, so a NaN's payload is not
		// kept.
		this.unsafe.putLong(o, n, Double.doubleToLongBits(n2));
	}

	@Override
	public final void putFloat(final Object o, final long n, final float n2) {
		this.unsafe.putInt(o, n, Float.floatToIntBits(n2));
	}
}
