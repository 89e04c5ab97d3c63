/*
 * Arithmetic on 192-bit values held as six 32-bit int words and reduced against the six-word
 * constant prime. Each operation first computes a raw result through Words192 or WordArrays. If
 * that result carries out of the top word or lands at or above prime, it is folded back by adding
 * 4553 with WordArrays.addWordInPlace. Products go through a twelve-word buffer from
 * Words192.createWide and are then shrunk by reduce.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class Field192 {
    /**
     * Word 5 is the top word and is -1, meaning all bits set. A value can reach prime only when
     * its own word 5 is -1, which is why every check tests z[5] == -1 before the full comparison.
     */
    public static final int[] prime = new int[]{-4553, -2, -1, -1, -1, -1};
    public static final int[] primeSquared = new int[]{20729809, 9106, 1, 0, 0, 0, -9106, -3, -1, -1, -1, -1};
    public static final int[] negatedModulus = new int[]{-20729809, -9107, -2, -1, -1, -1, 9105, 2};

    public static void add(int[] x, int[] y, int[] z) {
        if (Words192.add(x, y, z) != 0 || (z[5] == -1 && Words192.isGreaterOrEqual(z, prime))) {
            WordArrays.addWordInPlace(6, 4553, z);
        }
    }

    public static void twice(int[] x, int[] z) {
        if (WordArrays.incrementCopy(6, x, z) != 0 || (z[5] == -1 && Words192.isGreaterOrEqual(z, prime))) {
            WordArrays.addWordInPlace(6, 4553, z);
        }
    }

    public static int[] fromBigInteger(BigInteger x) {
        int[] z = Words192.toWords(x);
        if (z[5] == -1 && Words192.isGreaterOrEqual(z, prime)) {
            Words192.subtractFrom(prime, z);
        }
        return z;
    }

    public static void negate(int[] x, int[] z) {
        ModularInverse.checkedInverse(prime, x, z);
    }

    public static int isZero(int[] x) {
        int d = 0;
        for (int i = 0; i < 6; ++i) {
            d |= x[i];
        }
        // Works without branches. d is the OR of all words, and (d >>> 1) | (d & 1) is zero only
        // when d is. Subtracting 1 and shifting right by 31 then gives -1 for zero and 0
        // otherwise. For example, d = 0 gives -1 >> 31 = -1, while d = 8 gives 4 - 1 = 3 and 3 >>
        // 31 = 0.
        return (((d >>> 1) | (d & 1)) - 1) >> 31;
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        // Allocates a new twelve-word buffer on every call.
        int[] tt = Words192.createWide();
        Words192.multiplyInto(x, y, tt);
        reduce(tt, z);
    }

    public static void reduceWide(int[] xx, int[] yy, int[] zz) {
        // Returns early when adding xx and yy gives no carry and zz is below primeSquared.
        // Otherwise the eight negatedModulus words are added to zz, and any carry out of them is
        // carried on through words 8 to 11 by incrementWordsFrom.
        if (Words192.addWide(xx, yy, zz) == 0 && ((zz[11] != -1) || !WordArrays.greaterOrEqual(12, zz, primeSquared))) {
            return;
        }

        if (WordArrays.addInPlace(negatedModulus.length, negatedModulus, zz) != 0) {
            WordArrays.incrementWordsFrom(12, zz, negatedModulus.length);
        }
    }

    public static void multiplyGuarded(int[] x, int[] y) {
        // Uses prime as the second operand when x is zero, and x itself otherwise.
        if (isZero(x) != 0) {
            Words192.subtract(prime, prime, y);
        } else {
            Words192.subtract(prime, x, y);
        }
    }

    public static void randomBelowPrime(SecureRandom secureRandom, int[] x) {
        // 6 << 2 is 24 bytes, enough for six 32-bit words. Drawing repeats until
        // subtractWithBorrow(6, x, prime) returns nonzero.
        byte[] rndBytes = new byte[6 << 2];
        do {
            secureRandom.nextBytes(rndBytes);
            BytePacking.toIntsLittleEndian(rndBytes, 0, x, 0, 6);
        } while (WordArrays.subtractWithBorrow(6, x, prime) == 0);
    }

    public static void randomNonZero(SecureRandom secureRandom, int[] x) {
        do {
            // Draws again whenever isZero flags the result, so only a nonzero value leaves the
            // loop.
            randomBelowPrime(secureRandom, x);
        } while (isZero(x) != 0);
    }

    public static void reduce(int[] xx, int[] z) {
        // Multiplies the six high words at offset 6 by 4553 and adds them to the six low words at
        // offset 0, writing into z. The carry that comes back is multiplied by 4553 and added into
        // z again. A last carry, or z at or above prime, triggers one more addition of 4553.
        int c = Words192.multiplyWordAddCarry(4553, Words192.multiplyWordAdd(4553, xx, 6, xx, 0, z, 0), z, 0);
        if (c != 0 || (z[5] == -1 && Words192.isGreaterOrEqual(z, prime))) {
            WordArrays.addWordInPlace(6, 4553, z);
        }
    }

    public static void addInt(int x, int[] z) {
        // A zero x skips the multiply, but z is still checked against prime.
        if ((x != 0 && Words192.multiplyWordAddTo(4553, x, z, 0) != 0) || (z[5] == -1 && Words192.isGreaterOrEqual(z, prime))) {
            WordArrays.addWordInPlace(6, 4553, z);
        }
    }

    public static void square(int[] input, int[] output) {
        int[] rx = Words192.createWide();
        Words192.squareInto(input, rx);
        reduce(rx, output);
    }

    public static void squareRepeated(int[] input, int count, int[] output) {
        int[] rx = Words192.createWide();
        Words192.squareInto(input, rx);
        // Squares count times in all. For count 3 it squares and reduces three times and then
        // returns. A count of 0 or less still squares once.
        do {
            reduce(rx, output);
            if (--count > 0) {
                Words192.squareInto(output, rx);
            } else {
                return;
            }
        } while (true);
    }

    public static void multiplyAdjusted(int[] x, int[] y, int[] z) {
        if (Words192.subtract(x, y, z) != 0) {
            // When Words192.subtract returns nonzero, 4553 is taken back out of z with
            // decrementByWord.
            WordArrays.decrementByWord(6, 4553, z);
        }
    }

    public static void copyReduced(int[] x, int[] z) {
        if (WordArrays.shiftUpOneCopy(6, x, 0, z) != 0 || (z[5] == -1 && Words192.isGreaterOrEqual(z, prime))) {
            WordArrays.addWordInPlace(6, 4553, z);
        }
    }
}
