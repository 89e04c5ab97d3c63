/*
 * Modular arithmetic on 128-bit values held as four little-endian 32-bit int limbs and reduced
 * against the modulus limbs. Each operation writes its result into a caller-supplied z array. add,
 * twice, doubleTo, reduceCarry and fromBigInteger bring an overflowing or near-modulus result back
 * into range, add and the others through addOne, while subtract undoes a borrow with subOne.
 * multiply and square build an eight-limb product through FieldLimbs and pass it to reduceWide,
 * which folds the upper half down and finishes in reduceCarry.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class FieldElementMath
{
    /**
     * Limb 0 is the least significant limb here and in every array below. The shortcut (z[3] >>>
     * 1) >= 0x7FFFFFFE, used throughout, passes only when the top limb is 0xFFFFFFFC or more, so
     * the full comparison with this modulus runs only for values close to it or above it.
     */
    public final static int[] modulus = new int[] {0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFD};

    /**
     * These are eight-limb bounds for multiplyWide: a wide sum that carries out, or that compares
     * at or above reduceHigh, gets reduceLow added in place.
     */
    public final static int[] reduceHigh = new int[] {0x00000001, 0, 0, 0x00000004, 0xFFFFFFFE, 0xFFFFFFFF, 0x00000003, 0xFFFFFFFC};
    public final static int[] reduceLow = new int[] {0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFB, 0x00000001, 0, 0xFFFFFFFC, 0x00000003};

    public static void add(final int[] x, final int[] y, final int[] z)
    {
        int c = FieldLimbs.add(x, y, z);
        // A carry out of the four-limb sum, or a sum at or above the modulus, is corrected by
        // addOne; the int cast in addOne drops its own carry past limb 3.
        if (c != 0 || ((z[3] >>> 1) >= 0x7FFFFFFE && FieldLimbs.greaterOrEqual(z, modulus)))
        {
            addOne(z);
        }
    }

    public static void twice(final int[] x, final int[] z)
    {
        int c = NatArithmetic.incrementCopy(4, x, z);
        if (c != 0 || ((z[3] >>> 1) >= 0x7FFFFFFE && FieldLimbs.greaterOrEqual(z, modulus)))
        {
            addOne(z);
        }
    }

    /**
     * Calls {@link FieldInverter#invertModular} underneath.
     */
    public static void invert(final int[] x, final int[] z)
    {
        FieldInverter.invertModular(modulus, x, z);
    }

    /**
     * Returns -1 when every limb is zero and 0 otherwise. Folding bit 0 into the shifted value
     * keeps d non-negative, and non-zero whenever any bit was set, so d - 1 is negative only for d
     * = 0. For example, d = 0 gives (0 - 1) >> 31 = -1, while d = 0x80000000 becomes 0x40000000
     * and gives 0.
     */
    public static int zeroMask(final int[] x) {
        int d = 0;
        for (int i = 0; i < 4; ++i) {
            d |= x[i];
        }
        d = (d >>> 1) | (d & 1);
        return (d - 1) >> 31;
    }

    public static void multiply(final int[] x, final int[] y, final int[] z)
    {
        int[] tt = FieldLimbs.createLimbs();
        FieldLimbs.multiplyWide(x, y, tt);
        reduceWide(tt, z);
    }

    public static void multiplyWide(final int[] x, final int[] y, final int[] zz)
    {
        int carry = FieldLimbs.addWide(x, y, zz);
        if (carry != 0 || ((zz[7] >>> 1) >= 0x7FFFFFFE && LimbUtil.isWideGreaterOrEqual(zz, reduceHigh)))
        {
            NatArithmetic.addInPlace(reduceLow.length, reduceLow, zz);
        }
    }

    public static void negate(final int[] x, final int[] z)
    {
        // Zero maps to the modulus minus itself, which is zero, rather than to the modulus.
        if (zeroMask(x) != 0)
        {
            FieldLimbs.subtract(modulus, modulus, z);
        }
        else
        {
            FieldLimbs.subtract(modulus, x, z);
        }
    }

    public static void fillRandom(SecureRandom r, final int[] x)
    {
        byte[] bb = new byte[16];
        do
        {
            r.nextBytes(bb);

            ArrayCopy.copyLittleEndian(bb, 0, x, 0, 4);
        }
        while (NatArithmetic.subtractWithBorrow(4, x, modulus) == 0);
    }

    /**
     * Adds a second rejection loop on top of fillRandom, so a zero value is also drawn again.
     */
    public static void randomNonZero(SecureRandom r, final int[] x) {
        do {
            fillRandom(r, x);
        } while (zeroMask(x) != 0);
    }

    /**
     * Folds the eight-limb x into four limbs. The upper limbs are first accumulated downward, each
     * doubled into the one below it, and then added into limbs 0 to 3, with limb 4 also doubled
     * into limb 3. All of this uses 64-bit longs so the partial sums keep their carries, and
     * whatever remains above limb 3 is passed to reduceCarry.
     */
    public static void reduceWide(final int[] x, final int[] z)
    {
        long xx0 = x[0] & 0xFFFFFFFFL, xx1 = x[1] & 0xFFFFFFFFL, xx2 = x[2] & 0xFFFFFFFFL, xx3 = x[3] & 0xFFFFFFFFL;
        long xx4 = x[4] & 0xFFFFFFFFL, xx5 = x[5] & 0xFFFFFFFFL, xx6 = x[6] & 0xFFFFFFFFL, xx7 = x[7] & 0xFFFFFFFFL;

        xx6 += xx7 << 1;
        xx5 += xx6 << 1;
        xx4 += xx5 << 1;

        xx0 += xx4;
        z[0] = (int)xx0;

        xx1 += xx5 + (xx0 >>> 32);
        z[1] = (int)xx1;

        xx2 += xx6 + (xx1 >>> 32);
        z[2] = (int)xx2;

        xx3 += xx7 + (xx4 << 1) + (xx2 >>> 32);
        z[3] = (int)xx3;

        reduceCarry((int)(xx3 >>> 32), z);
    }

    public static void reduceCarry(int carry, final int[] z)
    {
        // Each pass adds the carry word at limb 0 and twice the carry word at limb 3, as addOne
        // does for a carry of one. Limbs 1 and 2 change only when limb 0 overflows. The loop
        // repeats while limb 3 overflows again, and then the same near-modulus check used by add
        // follows.
        while (carry != 0)
        {
            long xc = carry & 0xFFFFFFFFL;

            long c = (z[0] & 0xFFFFFFFFL) + xc;
            z[0] = (int)c;

            c >>= 32;

            if (c != 0L)
            {
                c += z[1] & 0xFFFFFFFFL;
                z[1] = (int)c;

                c = (c >> 32) + (z[2] & 0xFFFFFFFFL);
                z[2] = (int)c;
                c >>= 32;
            }
            c += (z[3] & 0xFFFFFFFFL) + (xc << 1);
            z[3] = (int)c;

            carry = (int)(c >> 32);
        }

        if ((z[3] >>> 1) >= 0x7FFFFFFE && FieldLimbs.greaterOrEqual(z, modulus))
        {
            addOne(z);
        }
    }

    public static void square(final int[] x, final int[] z)
    {
        int[] tt = FieldLimbs.createLimbs();
        FieldLimbs.squareWide(x, tt);
        reduceWide(tt, z);
    }

    /**
     * Squares count times, reusing one wide buffer. Because the count test comes after the first
     * reduction, a count of 0 or less still squares once: count 3 runs three squarings, and count
     * 0 runs one.
     */
    public static void squareRepeated(final int[] x, int count, final int[] z)
    {
        int[] tt = FieldLimbs.createLimbs();
        FieldLimbs.squareWide(x, tt);
        for (;;)
        {
            reduceWide(tt, z);

            if (--count <= 0)
            {
                break;
            }

            FieldLimbs.squareWide(z, tt);
        }
    }

    public static void subtract(final int[] x, final int[] y, final int[] z)
    {
        int c = FieldLimbs.subtract(x, y, z);
        // A borrow out of the raw difference is undone by subOne, which mirrors addOne.
        if (c != 0)
        {
            subOne(z);
        }
    }

    public static void doubleTo(final int[] x, final int[] z)
    {
        int c = NatArithmetic.shiftUpOneCopy(4, x, 0, z);
        if (c != 0 || ((z[3] >>> 1) >= 0x7FFFFFFE && FieldLimbs.greaterOrEqual(z, modulus)))
        {
            addOne(z);
        }
    }

    /**
     * Adds 1 at limb 0 and 2 at limb 3. Limbs 1 and 2 are updated only when limb 0 wraps; for
     * example, z[0] = 0xFFFFFFFF becomes 0 and carries 1 into limb 1.
     */
    public static void addOne(final int[] z)
    {
        long c = (z[0] & 0xFFFFFFFFL) + 1L;
        z[0] = (int)c;

        c >>= 32;
        if (c != 0L)
        {
            c += z[1] & 0xFFFFFFFFL;
            z[1] = (int)c;

            c = (c >> 32) + (z[2] & 0xFFFFFFFFL);
            z[2] = (int)c;
            c >>= 32;
        }

        c += (2L + (z[3] & 0xFFFFFFFFL));
        z[3] = (int)c;
    }

    /**
     * Subtracts 1 at limb 0 and 2 at limb 3. A borrow from limb 0 appears as c = -1 after the
     * signed shift and is carried through limbs 1 and 2; for example, z[0] = 0 becomes 0xFFFFFFFF.
     */
    public static void subOne(final int[] z)
    {
        long c = (z[0] & 0xFFFFFFFFL) - 1L;
        z[0] = (int)c;

        c >>= 32;
        if (c != 0L)
        {
            c += z[1] & 0xFFFFFFFFL;
            z[1] = (int)c;

            c = (c >> 32) + (z[2] & 0xFFFFFFFFL);
            z[2] = (int)c;
            c >>= 32;
        }

        c += ((z[3] & 0xFFFFFFFFL) - 2L);
        z[3] = (int)c;
    }

    /**
     * Subtracts the modulus at most once, so only inputs below twice the modulus come out fully
     * reduced.
     */
    public static int[] fromBigInteger(BigInteger x)
    {
        int[] z = FieldLimbs.fromBigInteger(x);
        if ((z[3] >>> 1) >= 0x7FFFFFFE && FieldLimbs.greaterOrEqual(z, modulus))
        {
            FieldLimbs.subtractInPlace(modulus, z);
        }
        return z;
    }
}
