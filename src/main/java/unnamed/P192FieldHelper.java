/*
 * Modular arithmetic on 192-bit numbers stored as six little-endian 32-bit words, modulo P.
 * Results are kept fully reduced below P. Most operations work on raw 2^192 arithmetic and then
 * correct once: addOne subtracts P after an overflow or a result of at least P, and subOne adds P
 * back after a borrow, both because 2^192 ≡ 2^64 + 1 mod P. Multiplication and squaring produce
 * 12-word products that reduceWide folds back to six words.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class P192FieldHelper
{
    // 2^192 - 2^64 - 1 as six little-endian 32-bit words
    public static final int[] P = new int[] { -1, -1, -2, -1, -1, -1 };
    /**
     * Twelve-word bound that reduceAdd compares its accumulator against.
     */
    public static final int[] N = new int[]
    {
            1, 0, 2, 0, 1, 0, -2, -1, -3, -1, -1, -1
    };
    /**
     * Nine-word value that reduceAdd adds to the accumulator when the accumulator overflows or
     * reaches N.
     */
    public static final int[] NMINUS = new int[] { -1, -1, -3, -1, -2, -1, 1, 0, 2 };

    public static void add(int[] x, int[] y, int[] z)
    {
        int carry = Arith192.add(x, y, z);
        // A carry out of word 5 means the sum passed 2^192; the z[5] == -1 test is a cheap
        // pre-check, because any value at least P must have an all-ones top word like P.
        if (carry != 0 || z[5] == -1 && Arith192.isGreaterOrEqual(z, P))
        {
            addOne(z);
        }
    }

    public static void twice(int[] x, int[] z)
    {
        // Same correction rule as add: a carry from the helper or a result of at least P triggers
        // one subtraction of P through addOne.
        if (NatArithmetic.incrementCopy(6, x, z) != 0
            || z[5] == 0xffffffff && Arith192.isGreaterOrEqual(z, P))
        {
            addOne(z);
        }
    }

    // Adds 2^64 + 1, which subtracts P modulo 2^192.
    public static void addOne(int[] z)
    {
        // Adds 1 to word 0 and 1 to word 2. Word 1 only takes the carry from word 0, and a carry
        // out of word 2 is passed up from word 3 onward.
        long cc = (z[0] & 0xFFFFFFFFL) + 1L;
        z[0] = (int)cc;
        cc >>= 32;
        if (cc != 0L)
        {
            cc += (z[1] & 0xFFFFFFFFL);
            z[1] = (int)cc;
            cc >>= 32;
        }

        cc += (z[2] & 0xFFFFFFFFL) + 1L;
        z[2] = (int)cc;
        if (cc >> 32 != 0L)
        {
            NatArithmetic.incrementWordsFrom(6, z, 3);
        }
    }

    public static int[] fromBigInteger(BigInteger x)
    {
        int[] z = Arith192.fromBigInteger(x);
        // One subtraction is enough for any value below 2^192, because 2^192 − P = 2^64 + 1 is
        // less than P.
        if (z[5] == -1 && Arith192.isGreaterOrEqual(z, P))
        {
            Arith192.subtractFrom(P, z);
        }
        return z;
    }

    public static void invert(int[] x, int[] z)
    {
        FieldInverter.invert(P, x, z);
    }

    // Returns -1 if x is zero, otherwise 0.
    public static int isZero(int[] x)
    {
        // ORs all six words together so that d is zero exactly when x is zero, with no branching
        // on the data.
        int d = 0;
        for (int i = 0; i < 6; ++i)
        {
            d |= x[i];
        }
        // Folding the low bit into d >>> 1 gives a non-negative value that is still zero only when
        // d was. d − 1 is therefore negative only for zero input, and >> 31 turns it into −1 or 0.
        // For example, d = 0x80000000 becomes 0x40000000, so the mask is positive and the result
        // is 0.
        d = (d >>> 1) | (d & 1);
        int mask = d - 1;
        return mask >> 31;
    }

    public static void multiply(int[] x, int[] y, int[] z)
    {
        // createWide supplies the 12-word buffer for the full product before reduction.
        int[] tt = Arith192.createWide();
        Arith192.multiply(x, y, tt);
        reduceWide(tt, z);
    }

    public static void reduceAdd(int[] xx1, int[] xx2, int[] z) {
        // The accumulator is 12 words. When a carry leaves word 11, or the value is at least N,
        // NMINUS is added to the low nine words and any overflow carries on into words 9 to 11.
        int carry = Arith192.multiplyAddTo(xx1, xx2, z);
        if (carry != 0 || z[11] == -1 && NatArithmetic.greaterOrEqual(12, z, N)) {
            int overflow = NatArithmetic.addInPlace(NMINUS.length, NMINUS, z);
            if (overflow != 0) {
                NatArithmetic.incrementWordsFrom(12, z, NMINUS.length);
            }
        }
    }

    public static void negate(int[] x, int[] z)
    {
        // Zero maps to P − P = 0 rather than to P, so the result stays below P.
        if (isZero(x) != 0)
        {
            Arith192.subtract(P, P, z);
        }
        else
        {
            Arith192.subtract(P, x, z);
        }
    }

    public static void randomize(SecureRandom random, int[] z)
    {
        // 24 bytes fill exactly six words; the loop draws again while the helper comparing z with
        // P returns 0.
        byte[] bytes = new byte[192 / 8];
        do
        {
            random.nextBytes(bytes);
            ArrayCopy.bytesToInts(bytes, 0, z, 0, 6);
        }
        while (NatArithmetic.subtractWithBorrow(6, z, P) == 0);
    }

    /**
     * Repeats randomize until the value is non-zero, using isZero's −1/0 result.
     */
    public static void randomNonZero(SecureRandom random, int[] z) {
        do {
            randomize(random, z);
        } while (isZero(z) != 0);
    }

    // Reduces a 12-word product modulo P.
    public static void reduceWide(int[] xx, int[] z)
    {
        // Folds the high words 6 to 11 into the low six using 2^192 ≡ 2^64 + 1. t0 and t1 hold the
        // sums that land on each low word pair, and t0 − xx_6 and t1 − xx_7 remove the terms that
        // do not reach words 4 and 5.
        long xx_6 = xx[6] & 0xFFFFFFFFL, xx_7 = xx[7] & 0xFFFFFFFFL;
        long xx_8 = xx[8] & 0xFFFFFFFFL, xx_9 = xx[9] & 0xFFFFFFFFL;
        long xx_10 = xx[10] & 0xFFFFFFFFL, xx_11 = xx[11] & 0xFFFFFFFFL;
        long t0 = xx_6 + xx_10;
        long t1 = xx_7 + xx_11;
        long cc = (xx[0] & 0xFFFFFFFFL) + t0;
        int z0 = (int)cc;
        cc >>= 32;
        cc += (xx[1] & 0xFFFFFFFFL) + t1;
        int z1 = z[1] = (int)cc;
        cc >>= 32;
        t0 += xx_8;
        t1 += xx_9;
        cc += (xx[2] & 0xFFFFFFFFL) + t0;
        // Word 2 is kept in a long so that the final carry and the carry from word 1 can both be
        // added before the overflow check.
        long z2 = cc & 0xFFFFFFFFL;
        cc >>= 32;
        cc += (xx[3] & 0xFFFFFFFFL) + t1;
        z[3] = (int)cc;
        cc >>= 32;
        cc += (xx[4] & 0xFFFFFFFFL) + (t0 - xx_6);
        z[4] = (int)cc;
        cc >>= 32;
        cc += (xx[5] & 0xFFFFFFFFL) + (t1 - xx_7);
        z[5] = (int)cc;
        cc >>= 32;
        // The carry out of word 5 stands for c·2^192 ≡ c·(2^64 + 1), so it is added to both word 0
        // and word 2.
        z2 += cc;
        cc += (z0 & 0xFFFFFFFFL);
        z[0] = (int)cc;
        cc >>= 32;
        if (cc != 0L)
        {
            cc += (z1 & 0xFFFFFFFFL);
            z[1] = (int)cc;
            z2 += cc >> 32;
        }
        z[2] = (int)z2;
        // Grouped as (word 2 overflowed AND the increment carried out of word 5) OR (result at
        // least P); either case needs one subtraction of P.
        if (z2 >> 32 != 0L
            && NatArithmetic.incrementWordsFrom(6, z, 3) != 0
            || (z[5] == 0xffffffff && Arith192.isGreaterOrEqual(z, P))
        ) {
            addOne(z);
        }
    }

    // Adds x to words 0 and 2, then reduces.
    public static void addWord(int x, int[] z)
    {
        long cc = 0;
        // Adding x at word 0 and word 2 adds x·(2^64 + 1), which is x·2^192 mod P, so this folds a
        // carry word from above the top word back into range.
        long xWord = 0xFFFFFFFFL & x;
        cc += (z[0] & 0xFFFFFFFFL) + xWord;
        z[0] = (int)cc;
        cc >>= 32;
        if (cc != 0)
        {
            cc += (z[1] & 0xFFFFFFFFL);
            z[1] = (int)cc;
            cc >>= 32;
        }
        cc += (z[2] & 0xFFFFFFFFL) + xWord;
        z[2] = (int)cc;
        cc >>= 32;
        if (cc != 0 && NatArithmetic.incrementWordsFrom(6, z, 3) != 0
            || (z[5] == 0xffffffff
                && Arith192.isGreaterOrEqual(z, P)))
        {
            addOne(z);
        }
    }

    public static void subtract(int[] x, int[] y, int[] z)
    {
        // A borrow means the result wrapped by 2^192; subOne adds P back modulo 2^192 so the
        // result lands in [0, P).
        if (Arith192.subtract(x, y, z) != 0)
        {
            subOne(z);
        }
    }

    // Subtracts 2^64 + 1, which adds P modulo 2^192.
    public static void subOne(int[] z)
    {
        // Mirror of addOne: subtracts 1 from word 0 and from word 2, with the borrow from word 2
        // taken from word 3 upward.
        long cc = (z[0] & 0xFFFFFFFFL) - 1L;
        z[0] = (int)cc;
        cc >>= 32;
        if (cc != 0L)
        {
            cc += (z[1] & 0xFFFFFFFFL);
            z[1] = (int)cc;
            cc >>= 32;
        }
        cc += (z[2] & 0xFFFFFFFFL) - 1L;
        z[2] = (int)cc;
        if (cc >> 32 != 0L)
        {
            NatArithmetic.decrementWordsFrom(6, z, 3);
        }
    }

    public static void square(int[] x, int[] z)
    {
        int[] tt = Arith192.createWide();
        Arith192.square(x, tt);
        reduceWide(tt, z);
    }

    public static void squareN(int[] x, int n, int[] z)
    {
        // Performs n successive squarings with a reduction after each; n of 0 or less still
        // squares once, because the check follows the first reduction.
        int[] tt = Arith192.createWide();
        Arith192.square(x, tt);
        do
        {
            reduceWide(tt, z);
            if (--n <= 0)
            {
                break;
            }
            Arith192.square(z, tt);
        }
        while (true);
    }

    public static void copyReduce(int[] u, int[] z)
    {
        // Same correction as add: a carry out of the top word or a result of at least P is reduced
        // by one addOne.
        if (NatArithmetic.shiftUpOneCopy(6, u, 0, z) != 0
            || (z[5] == 0xffffffff
                && Arith192.isGreaterOrEqual(z, P)))
        {
            addOne(z);
        }
    }
}
