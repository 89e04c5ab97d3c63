/*
 * Arithmetic modulo p = 2^256 − 2^224 + 2^192 + 2^96 − 1, with elements held as eight
 * little-endian 32-bit limbs and products as sixteen. Operations that can pass p end with a
 * conditional correction: addOneReduced adds 2^256 − p, which subtracts p once the top carry is
 * dropped. reduceWide folds a wide product to 8 limbs, and reduceCarry finishes the job. Limb sums
 * run in signed longs, so an arithmetic shift by 32 carries or borrows into the next limb.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class P256Field
{
    /**
     * Its top limb is 0xFFFFFFFF, so any value with a smaller top limb is below p; that cheap test
     * guards every full LimbUtil.gte compare here.
     */
    public static final int[] prime = new int[]{ 0xFFffFFff, 0xFFffFFff, 0xFFffFFff, 0x00000000, 0x00000000, 0x00000000, 0x00000001, 0xFFffFFff };
    public static final int[] emptyLimbs = new int[]{ 0x00000001, 0x00000000, 0x00000000, 0xFFffFFfe, 0xFFffFFff, 0xFFffFFff, 0xFFffFFfe, 0x00000001, 0xFFffFFfe, 0x00000001, 0xFFffFFfe, 0x00000001, 0x00000001, 0xFFffFFfe, 0x00000002, 0xFFffFFfe };

    public static void add(int[] x, int[] y, int[] z)
    {
        // Example: an overflowing sum stands for 2^256 + z, and adding 2^256 − p through
        // addOneReduced while dropping the new carry leaves z + 2^256 − p, which is that sum minus
        // p.
        int carry = LimbUtil.add(x, y, z);
        if ((carry != 0) || (z[7] == 0xFFffFFff && LimbUtil.gte(z, prime)))
        {
            addOneReduced(z);
        }
    }

    public static void addOneReduced(int[] z)
    {
        // Adds 1 at limb 0, subtracts 1 at limbs 3 and 6 and adds 1 at limb 7, which is 2^224 −
        // 2^192 − 2^96 + 1; limbs 1–2 and 4–5 change only when a carry or borrow reaches them.
        long c = (z[0] & 0xFFffFFffL) + 1;
        z[0] = (int)c;
        c >>= 32;
        if (c != 0)
        {
            c += z[1] & 0xFFffFFffL;
            z[1] = (int)c;
            c >>= 32;
            c += z[2] & 0xFFffFFffL;
            z[2] = (int)c;
            c >>= 32;
        }
        c += (z[3] & 0xFFffFFffL) - 1;
        z[3] = (int)c;
        c >>= 32;
        if (c != 0)
        {
            c += z[4] & 0xFFffFFffL;
            z[4] = (int)c;
            c >>= 32;
            c += z[5] & 0xFFffFFffL;
            z[5] = (int)c;
            c >>= 32;
        }
        c += (z[6] & 0xFFffFFffL) - 1;
        z[6] = (int)c;
        c >>= 32;
        c += (z[7] & 0xFFffFFffL) + 1;
        z[7] = (int)c;
    }

    public static int[] fromBigInteger(BigInteger x)
    {
        int[] z = LimbUtil.fromBigInteger(x);
        // One conditional subtraction is enough for any 8-limb value, since 2^256 is below 2p.
        if (z[7] == 0xFFffFFff && LimbUtil.gte(z, prime))
        {
            LimbUtil.subtractFrom(prime, z);
        }
        return z;
    }

    public static void multiply(int[] x, int[] y, int[] z)
    {
        int[] tt = LimbUtil.createWide();
        LimbUtil.multiply(x, y, tt);
        reduceWide(tt, z);
    }

    public static void negate(int[] x, int[] z)
    {
        FieldInverter.invert(prime, x, z);
    }

    public static void randomize(SecureRandom random, int[] z)
    {
        // Draws 32 random bytes into the limbs and redraws while LimbOps.subtractWithBorrow(8, z,
        // prime) returns 0, with no cap on the number of attempts.
        byte[] bb = new byte[8 * 4];
        do
        {
            random.nextBytes(bb);
            LimbPacker.bytesToInts(bb, 0, z, 0, 8);
        }
        while (LimbOps.subtractWithBorrow(8, z, prime) == 0);
    }

    public static void randomizeNonZero(SecureRandom random, int[] z)
    {
        // isZero returns -1 for zero, so the loop redraws only while z is zero.
        do
        {
            randomize(random, z);
        }
        while (isZero(z) != 0);
    }

    public static void subtract(int[] x, int[] y, int[] z)
    {
        int c = LimbUtil.multiplyAddTo(x, y, z);
        // z must have 16 limbs here. z[15] >>> 1 >= 0x7fffffff holds only when z[15] is 0xFFFFFFFE
        // or 0xFFFFFFFF, the only top limbs that can reach the constant, whose own top limb is
        // 0xFFFFFFFE.
        if ((c != 0) || ((z[15] >>> 1 >= 0x7fffffff) && LimbOps.greaterOrEqual(16, z, emptyLimbs)))
        {
            LimbOps.subtractInPlace(16, emptyLimbs, z);
        }
    }

    public static void twice(int[] x, int[] z)
    {
        int c = LimbOps.incrementCopy(8, x, z);
        if ((c != 0) || (z[7] == 0xFFffFFff && LimbUtil.gte(z, prime)))
        {
            addOneReduced(z);
        }
    }

    public static void reduceCarry(int c, int[] z)
    {
        // c counts multiples of 2^256. Its unsigned value c0 is added as c0 × (2^256 − p) using
        // the addOneReduced limb pattern, which keeps z congruent modulo p, and the carry out of
        // limb 7 becomes the new c.
        if (c != 0)
        {
            long c0 = c & 0xFFffFFffL;
            long c2 = c0;
            c2 += (z[0] & 0xFFffFFffL);
            z[0] = (int)c2;
            c2 >>= 32;
            if (c2 != 0)
            {
                c2 += z[1] & 0xFFffFFffL;
                z[1] = (int)c2;
                c2 >>= 32;
                c2 += z[2] & 0xFFffFFffL;
                z[2] = (int)c2;
                c2 >>= 32;
            }
            c2 += (z[3] & 0xFFffFFffL) - c0;
            z[3] = (int)c2;
            c2 >>= 32;
            if (c2 != 0)
            {
                c2 += z[4] & 0xFFffFFffL;
                z[4] = (int)c2;
                c2 >>= 32;
                c2 += z[5] & 0xFFffFFffL;
                z[5] = (int)c2;
                c2 >>= 32;
            }
            c2 += (z[6] & 0xFFffFFffL) - c0;
            z[6] = (int)c2;
            c2 >>= 32;
            c2 += (z[7] & 0xFFffFFffL) + c0;
            z[7] = (int)c2;
            c = (int)(c2 >> 32);
        }
        if ((c != 0) || (z[7] == 0xFFffFFff && LimbUtil.gte(z, prime)))
        {
            addOneReduced(z);
        }
    }

    // Reduces a 16-limb product modulo the prime into 8 limbs
    public static void reduceWide(int[] wt, int[] z)
    {
        long x0 = wt[8] & 0xFFffFFffL;
        long x1 = wt[9] & 0xFFffFFffL;
        long x2 = wt[10] & 0xFFffFFffL;
        long x3 = wt[11] & 0xFFffFFffL;
        long x4 = wt[12] & 0xFFffFFffL;
        long x5 = wt[13] & 0xFFffFFffL;
        long x6 = wt[14] & 0xFFffFFffL;
        long x7 = wt[15] & 0xFFffFFffL;

        // Folds limbs 8–15 down using 2^256 ≡ 2^224 − 2^192 − 2^96 + 1 (mod p); t0–t6 are sums
        // shared by several output limbs.
        long n = x0 - 6;
        long t0 = x1 + x2;
        long t1 = x2 + x3 - x7;
        long t2 = x3 + x4;
        long t3 = x4 + x5;
        long t4 = x5 + x6;
        long t5 = x6 + x7;
        long t6 = t4 - (n + x1);

        long cc = (wt[0] & 0xFFffFFffL) - t2 - t6;
        z[0] = (int)cc;
        cc >>= 32;
        cc += (wt[1] & 0xFFffFFffL) + t0 - t3 - t5;
        z[1] = (int)cc;
        cc >>= 32;
        cc += (wt[2] & 0xFFffFFffL) + t1 - t4;
        z[2] = (int)cc;
        cc >>= 32;
        cc += (wt[3] & 0xFFffFFffL) + (t2 << 1) + t6 - t5;
        z[3] = (int)cc;
        cc >>= 32;
        cc += (wt[4] & 0xFFffFFffL) + (t3 << 1) + x6 - t0;
        z[4] = (int)cc;
        cc >>= 32;
        cc += (wt[5] & 0xFFffFFffL) + (t4 << 1) - t1;
        z[5] = (int)cc;
        cc >>= 32;
        cc += (wt[6] & 0xFFffFFffL) + (t5 << 1) + t6;
        z[6] = (int)cc;
        cc >>= 32;
        cc += (wt[7] & 0xFFffFFffL) + (x7 << 1) + n - t1 - t3;
        z[7] = (int)cc;
        cc >>= 32;
        // The 6 taken from x0 through n is restored here as 6 × 2^256, so the total stays
        // congruent modulo p.
        cc += 6;

        reduceCarry((int)cc, z);
    }

    public static void square(int[] x, int[] z)
    {
        int[] tt = LimbUtil.createWide();
        LimbUtil.square(x, tt);
        reduceWide(tt, z);
    }

    public static void squareTimes(int[] x, int n, int[] z)
    {
        // Squares n times in a row, so n = 3 yields x^8 mod p; because the loop body runs before n
        // is tested, any n ≤ 0 still squares once.
        int[] tt = LimbUtil.createWide();
        LimbUtil.square(x, tt);
        do
        {
            reduceWide(tt, z);
            if (--n <= 0)
            {
                break;
            }
            LimbUtil.square(z, tt);
        }
        while (true);
    }

    public static void subtractOne(int[] z)
    {
        // Uses the reverse limb pattern of addOneReduced, so it adds p modulo 2^256.
        long c = (z[0] & 0xFFffFFffL) - 1;
        z[0] = (int)c;
        c >>= 32;
        if (c != 0)
        {
            c += z[1] & 0xFFffFFffL;
            z[1] = (int)c;
            c >>= 32;
            c += z[2] & 0xFFffFFffL;
            z[2] = (int)c;
            c >>= 32;
        }
        c += (z[3] & 0xFFffFFffL) + 1;
        z[3] = (int)c;
        c >>= 32;
        if (c != 0)
        {
            c += z[4] & 0xFFffFFffL;
            z[4] = (int)c;
            c >>= 32;
            c += z[5] & 0xFFffFFffL;
            z[5] = (int)c;
            c >>= 32;
        }
        c += (z[6] & 0xFFffFFffL) + 1;
        z[6] = (int)c;
        c >>= 32;
        c += (z[7] & 0xFFffFFffL) - 1;
        z[7] = (int)c;
    }

    public static void inverse(int[] x, int[] z)
    {
        // Zero maps to zero (p − p); any other x gives z = p − x.
        if (isZero(x) != 0)
        {
            LimbUtil.subtract(prime, prime, z);
            return;
        }
        LimbUtil.subtract(prime, x, z);
    }

    public static int isZero(int[] x)
    {
        int z = 0;
        for (int i = 0; i < 8; ++i)
        {
            z |= x[i];
        }
        // Folding the low bit into a logical shift keeps z non-negative and nonzero exactly when
        // some bit was set, so (z − 1) >> 31 gives -1 only for all-zero input; an OR of 0x80000000
        // becomes 0x40000000, giving 0.
        z = (z >>> 1) | (z & 1);
        return (z - 1) >> 31;
    }

    public static void multiplyOrSubtractOne(int[] x, int[] y, int[] z)
    {
        // When the limb subtraction returns nonzero, subtractOne adds p back modulo 2^256.
        int c = LimbUtil.subtract(x, y, z);
        if (c != 0)
        {
            subtractOne(z);
        }
    }

    public static void copyReduced(int[] x, int[] z)
    {
        if (LimbOps.shiftUpBit(8, x, 0, z) != 0 ||
            (z[7] == 0xFFffFFff && LimbUtil.gte(z, prime)))
        {
            addOneReduced(z);
        }
    }
}
