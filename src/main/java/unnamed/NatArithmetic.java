/*
 * Fixed-length unsigned multiword arithmetic on int and long arrays, least significant word first,
 * as toBigInteger shows by putting word 0 at the end of its big-endian bytes. Each word is widened
 * with the 4294967295L mask so it counts as unsigned, and results go into a caller-supplied z
 * while the carry or borrow out of the top word is returned: 0 or 1 (up to 2 for addBothTo) for
 * additions, 0 or -1 for subtractions. len sets how many words take part; no array is resized.
 */
package unnamed;

import java.math.BigInteger;

public abstract class NatArithmetic {
   // Returns the final borrow of x - y without storing the difference.
   public static int subBorrow(int len, int[] x, int[] y) {
      // The running value is shifted arithmetically, so it stays 0 or -1; e.g. x = {0}, y = {1}
      // gives (0 - 1) >> 32 = -1.
      long borrow = 0L;

      for(int idx = 0; idx < len; ++idx) {
         borrow = (borrow + (((long)x[idx] & 4294967295L) - (4294967295L & (long)y[idx]))) >> 32;
      }

      return (int)borrow;
   }

   // z[zOff..] += x * a + y * b
   public static int mulWordsAddTo(int len, int a, int[] x, int b, int[] y, int[] z, int zOff) {
      long aValue = (long)a & 4294967295L;
      long bValue = (long)b & 4294967295L;
      long carry = 0L;
      int idx = 0;

      // The do-while needs len of at least 1. Only the low halves of the products enter sum, and
      // their high halves go straight into the next carry, which keeps both within 64 bits.
      do {
         long product = ((long)x[idx] & 4294967295L) * aValue;
         long productB = ((long)y[idx] & 4294967295L) * bValue;
         int pos = zOff + idx;
         long sum = carry + (product & 4294967295L) + (productB & 4294967295L) + ((long)z[pos] & 4294967295L);
         z[pos] = (int)sum;
         carry = (sum >>> 32) + (product >>> 32) + (productB >>> 32);
      } while(++idx < len);

      return (int)carry;
   }

   // z[zOff..] += x[xOff..] * a
   public static int mulWordAddTo(int len, int a, int[] x, int xOff, int[] z, int zOff) {
      long aValue = (long)a & 4294967295L;
      long carry = 0L;
      int idx = 0;

      do {
         long product = ((long)x[xOff + idx] & 4294967295L) * aValue;
         int pos = zOff + idx;
         long sum = carry + (product + ((long)z[pos] & 4294967295L));
         z[pos] = (int)sum;
         carry = sum >>> 32;
      } while(++idx < len);

      return (int)carry;
   }

   /**
    * Shifts z right one bit in place, from the top word down; the low bit of carryIn enters bit 31
    * of the top word, and the bit dropped from z[0] comes back in bit 31 of the result.
    */
   public static int shiftDownBit(int len, int[] z, int carryIn) {
      while(--len >= 0) {
         int word = z[len];
         z[len] = carryIn << 31 | word >>> 1;
         carryIn = word;
      }

      return carryIn << 31;
   }

   /**
    * For bits 1 to 31, Java masks the shift count, so << -bits is << (32 - bits); e.g. bits = 8
    * moves the low 8 bits of each word into the top 8 of the word below it.
    */
   public static int shiftDownBits(int len, int[] x, int xOff, int bits, int carryIn, int[] z, int zOff) {
      while(--len >= 0) {
         int word = x[xOff + len];
         z[zOff + len] = carryIn << -bits | word >>> bits;
         carryIn = word;
      }

      return carryIn << -bits;
   }

   /**
    * Shifts left one bit from the low word up; bit 31 of carryIn becomes the new bit 0, and the
    * result is the bit pushed out of the top word, 0 or 1.
    */
   public static int shiftUpBit(int len, int[] x, int xOff, int carryIn, int[] z, int zOff) {
      int idx = 0;

      while(idx < len) {
         int word = x[xOff + idx];
         z[zOff + idx] = carryIn >>> 31 | word << 1;
         ++idx;
         carryIn = word;
      }

      return carryIn >>> 31;
   }

   public static int shiftUpBit(int len, int[] x, int carryIn, int[] z) {
      int idx = 0;

      while(idx < len) {
         int word = x[idx];
         z[idx] = carryIn >>> 31 | word << 1;
         ++idx;
         carryIn = word;
      }

      return carryIn >>> 31;
   }

   /**
    * The same with 64-bit words, the carried bit coming from bit 63.
    */
   public static long shiftUpBit64(int len, long[] x, int xOff, long carryIn, long[] z, int zOff) {
      int idx = 0;

      while(idx < len) {
         long word = x[xOff + idx];
         z[zOff + idx] = carryIn >>> 63 | word << 1;
         ++idx;
         carryIn = word;
      }

      return carryIn >>> 63;
   }

   /**
    * >>> -bits is >>> (32 - bits) for bits 1 to 31, so the high bits of each word move into the
    * low end of the next; the result holds the bits carried out of the top word.
    */
   public static int shiftUpBits(int len, int[] z, int bits, int carryIn) {
      int idx = 0;

      while(idx < len) {
         int word = z[idx];
         z[idx] = carryIn >>> -bits | word << bits;
         ++idx;
         carryIn = word;
      }

      return carryIn >>> -bits;
   }

   public static int shiftUpBits(int len, int[] x, int bits, int carryIn, int[] z) {
      int idx = 0;

      while(idx < len) {
         int word = x[idx];
         z[idx] = carryIn >>> -bits | word << bits;
         ++idx;
         carryIn = word;
      }

      return carryIn >>> -bits;
   }

   /**
    * With long words the count is masked to 6 bits, so >>> -bits is >>> (64 - bits) for bits 1 to
    * 63.
    */
   public static long shiftUpBits64(int len, long[] z, int zOff, int bits, long carryIn) {
      int idx = 0;

      while(idx < len) {
         int pos = zOff + idx;
         long word = z[pos];
         z[pos] = carryIn >>> -bits | word << bits;
         ++idx;
         carryIn = word;
      }

      return carryIn >>> -bits;
   }

   public static long shiftUpBits64(int len, long[] x, int xOff, int bits, long carryIn, long[] z, int zOff) {
      int idx = 0;

      while(idx < len) {
         long word = x[xOff + idx];
         z[zOff + idx] = carryIn >>> -bits | word << bits;
         ++idx;
         carryIn = word;
      }

      return carryIn >>> -bits;
   }

   /**
    * Each word of x and y is read before z at that index is written, so z can be the same array as
    * x or y.
    */
   public static int sub(int len, int[] x, int[] y, int[] z) {
      long borrow = 0L;

      for(int idx = 0; idx < len; ++idx) {
         borrow += ((long)x[idx] & 4294967295L) - (4294967295L & (long)y[idx]);
         z[idx] = (int)borrow;
         borrow >>= 32;
      }

      return (int)borrow;
   }

   // Subtracts the word from z[0] and one from z[1], propagating the borrow.
   public static int subWordAndOneTo(int len, int word, int[] z) {
      long diff = ((long)z[0] & 4294967295L) - ((long)word & 4294967295L);
      z[0] = (int)diff;
      long highDiff = (diff >> 32) + ((4294967295L & (long)z[1]) - 1L);
      z[1] = (int)highDiff;
      if (highDiff >> 32 == 0L) {
         return 0;
      } else {
         return decrementWordsFrom(len, z, 2);
      }
   }

   public static int subTo(int len, int[] x, int xOff, int[] z, int zOff) {
      long borrow = 0L;

      for(int idx = 0; idx < len; ++idx) {
         int pos = zOff + idx;
         borrow += ((long)z[pos] & 4294967295L) - (4294967295L & (long)x[xOff + idx]);
         z[pos] = (int)borrow;
         borrow >>= 32;
      }

      return (int)borrow;
   }

   public static int subTo(int len, int[] x, int[] z) {
      long borrow = 0L;

      for(int idx = 0; idx < len; ++idx) {
         borrow += ((long)z[idx] & 4294967295L) - (4294967295L & (long)x[idx]);
         z[idx] = (int)borrow;
         borrow >>= 32;
      }

      return (int)borrow;
   }

   /**
    * Stops after z[0] when nothing is borrowed; otherwise decrements from word 1 up.
    */
   public static int subWordTo(int len, int word, int[] z) {
      long diff = ((long)z[0] & 4294967295L) - (4294967295L & (long)word);
      z[0] = (int)diff;
      if (diff >> 32 == 0L) {
         return 0;
      } else {
         return decrementWordsFrom(len, z, 1);
      }
   }

   /**
    * Word idx goes to byte offset (len - 1 - idx) * 4, e.g. len = 2 puts x[1] in bytes 0 to 3 and
    * x[0] in bytes 4 to 7. Zero words are skipped because the new array starts zeroed, and signum
    * 1 keeps the result non-negative.
    */
   public static BigInteger toBigInteger(int len, int[] x) {
      byte[] bytes = new byte[len << 2];

      for(int idx = 0; idx < len; ++idx) {
         int word = x[idx];
         if (word != 0) {
            ArrayCopy.intToBigEndian(word, bytes, len - 1 - idx << 2);
         }
      }

      return new BigInteger(1, bytes);
   }

   public static void zeroWords(int len, int[] z) {
      for(int idx = 0; idx < len; ++idx) {
         z[idx] = 0;
      }

   }

   public static void zeroWordsExt(int len, long[] z) {
      for(int idx = 0; idx < len; ++idx) {
         z[idx] = 0L;
      }

   }

   public static int add(int len, int[] x, int[] y, int[] z) {
      long carry = 0L;

      for(int idx = 0; idx < len; ++idx) {
         carry += ((long)x[idx] & 4294967295L) + (4294967295L & (long)y[idx]);
         z[idx] = (int)carry;
         carry >>>= 32;
      }

      return (int)carry;
   }

   // Adds the word to z[0] and one to z[1], propagating the carry.
   public static int addWordAndOneTo(int len, int word, int[] z) {
      long sum = ((long)z[0] & 4294967295L) + ((long)word & 4294967295L);
      z[0] = (int)sum;
      long highSum = (sum >>> 32) + ((4294967295L & (long)z[1]) + 1L);
      z[1] = (int)highSum;
      if (highSum >>> 32 == 0L) {
         return 0;
      } else {
         return incrementWordsFrom(len, z, 2);
      }
   }

   /**
    * Three words are summed per step, so the carry can reach 2: 3(2^32 - 1) + 2 leaves 2 above the
    * low word.
    */
   public static int addBothTo(int len, int[] x, int[] y, int[] z) {
      long carry = 0L;

      for(int idx = 0; idx < len; ++idx) {
         carry += ((long)x[idx] & 4294967295L) + ((long)y[idx] & 4294967295L) + (4294967295L & (long)z[idx]);
         z[idx] = (int)carry;
         carry >>>= 32;
      }

      return (int)carry;
   }

   public static int addTo(int len, int[] x, int xOff, int[] z, int zOff) {
      long carry = 0L;

      for(int idx = 0; idx < len; ++idx) {
         carry += ((long)x[xOff + idx] & 4294967295L) + (4294967295L & (long)z[zOff + idx]);
         z[zOff + idx] = (int)carry;
         carry >>>= 32;
      }

      return (int)carry;
   }

   public static int addTo(int len, int[] x, int[] z) {
      long carry = 0L;

      for(int idx = 0; idx < len; ++idx) {
         carry += ((long)x[idx] & 4294967295L) + (4294967295L & (long)z[idx]);
         z[idx] = (int)carry;
         carry >>>= 32;
      }

      return (int)carry;
   }

   /**
    * A carry out of z[pos] goes on through incrementWordsFrom, up to word len - 1.
    */
   public static int addWordAt(int len, int word, int[] z, int pos) {
      long sum = ((long)word & 4294967295L) + (4294967295L & (long)z[pos]);
      z[pos] = (int)sum;
      if (sum >>> 32 == 0L) {
         return 0;
      } else {
         return incrementWordsFrom(len, z, pos + 1);
      }
   }

   public static int addWordTo(int len, int word, int[] z) {
      long sum = ((long)word & 4294967295L) + (4294967295L & (long)z[0]);
      z[0] = (int)sum;
      if (sum >>> 32 == 0L) {
         return 0;
      } else {
         return incrementWordsFrom(len, z, 1);
      }
   }

   // z = x + y when the low bit of condition is set, else z = x.
   public static int conditionalAdd(int len, int condition, int[] x, int[] y, int[] z) {
      // -(condition & 1) is -1 or 0, so the mask picks y or zero without a branch on condition;
      // e.g. condition = 3 adds y, condition = 2 adds nothing.
      long mask = (long)(-(condition & 1)) & 4294967295L;
      long carry = 0L;

      for(int idx = 0; idx < len; ++idx) {
         carry += ((long)x[idx] & 4294967295L) + ((long)y[idx] & mask);
         z[idx] = (int)carry;
         carry >>>= 32;
      }

      return (int)carry;
   }

   public static void copyWords(int len, int[] x, int xOff, int[] z, int zOff) {
      System.arraycopy(x, xOff, z, zOff, len);
   }

   public static int[] create(int len) {
      return new int[len];
   }

   public static long[] createExt(int len) {
      return new long[len];
   }

   /**
    * Stops at the first word that doesn't wrap to all ones; -1 comes back only when every word
    * wrapped, meaning z was zero.
    */
   public static int decrementWords(int len, int[] z) {
      for(int idx = 0; idx < len; ++idx) {
         int word = z[idx] - 1;
         z[idx] = word;
         if (word != -1) {
            return 0;
         }
      }

      return -1;
   }

   /**
    * A start at or past len returns -1 at once, as if the borrow ran off the top.
    */
   public static int decrementWordsFrom(int len, int[] z, int start) {
      for(; start < len; ++start) {
         int word = z[start] - 1;
         z[start] = word;
         if (word != -1) {
            return 0;
         }
      }

      return -1;
   }

   /**
    * Compares from the top word down and stops at the first difference; len 0 gives true.
    */
   public static boolean eq(int len, int[] x, int[] y) {
      while(true) {
         --len;
         if (len < 0) {
            return true;
         }

         if (x[len] != y[len]) {
            break;
         }
      }

      return false;
   }

   // Returns -1 if x equals the single word, else 0.
   public static int eqToWordMask(int len, int[] x, int word) {
      int diff = word ^ x[0];

      for(int idx = 1; idx < len; ++idx) {
         diff |= x[idx];
      }

      // (diff >>> 1 | diff & 1) is non-zero exactly when diff is and has bit 31 clear, so
      // subtracting 1 goes negative only for zero, and >> 31 spreads that sign to -1 or 0; e.g.
      // diff = 0x80000000 gives 0x40000000 - 1, positive, so 0.
      return (diff >>> 1 | diff & 1) - 1 >> 31;
   }

   // Returns -1 if x is zero, else 0.
   public static int eqZero(int len, int[] x) {
      int bits = 0;

      for(int idx = 0; idx < len; ++idx) {
         bits |= x[idx];
      }

      // Same trick as eqToWordMask, applied to the OR of all words.
      return (bits >>> 1 | bits & 1) - 1 >> 31;
   }

   /**
    * len rounds bits up to whole words, e.g. bits = 255 gives 8; each word takes the low 32 bits
    * through intValue before the shift. A negative or too long value goes to ArgumentErrors.raise,
    * with null returned if that call comes back.
    */
   public static int[] fromBigInteger(int bits, BigInteger value) {
      if (value.signum() >= 0 && value.bitLength() <= bits) {
         int len = bits + 31 >> 5;
         int[] z = create(len);

         for(int idx = 0; idx < len; ++idx) {
            z[idx] = value.intValue();
            value = value.shiftRight(32);
         }

         return z;
      } else {
         ArgumentErrors.raise();
         return null;
      }
   }

   public static long[] fromBigInteger64(int bits, BigInteger value) {
      if (value.signum() >= 0 && value.bitLength() <= bits) {
         int len = bits + 63 >> 6;
         long[] z = createExt(len);

         for(int idx = 0; idx < len; ++idx) {
            z[idx] = value.longValue();
            value = value.shiftRight(64);
         }

         return z;
      } else {
         ArgumentErrors.raise();
         return null;
      }
   }

   /**
    * Bit 0 reads x[0] directly; otherwise word bit >> 5 is shifted by bit & 31, e.g. bit 37 reads
    * bit 5 of x[1]. A negative bit or one past the array gives 0.
    */
   public static int getBit(int[] x, int bit) {
      int word;
      if (bit == 0) {
         word = x[0];
      } else {
         int wordIndex = bit >> 5;
         if (wordIndex < 0 || wordIndex >= x.length) {
            return 0;
         }

         word = x[wordIndex] >>> (bit & 31);
      }

      return word & 1;
   }

   // Unsigned comparison x >= y.
   public static boolean gte(int len, int[] x, int[] y) {
      // XOR with MIN_VALUE flips bit 31 so signed comparison gives unsigned order, e.g. 0xFFFFFFFF
      // becomes 0x7FFFFFFF and stays above 1. Equal values give true.
      for(int idx = len - 1; idx >= 0; --idx) {
         int xWord = x[idx] ^ Integer.MIN_VALUE;
         int yWord = Integer.MIN_VALUE ^ y[idx];
         if (xWord < yWord) {
            return false;
         }

         if (xWord > yWord) {
            return true;
         }
      }

      return true;
   }

   /**
    * Returns 1 only when every word wrapped to 0.
    */
   public static int incrementWords(int len, int[] z) {
      for(int idx = 0; idx < len; ++idx) {
         int word = z[idx] + 1;
         z[idx] = word;
         if (word != 0) {
            return 0;
         }
      }

      return 1;
   }

   /**
    * z = x + 1; once a word doesn't wrap, the remaining words are copied from x as they are.
    */
   public static int inc(int len, int[] x, int[] z) {
      int idx = 0;

      while(idx < len) {
         int word = x[idx] + 1;
         z[idx] = word;
         ++idx;
         if (word != 0) {
            while(idx < len) {
               z[idx] = x[idx];
               ++idx;
            }

            return 0;
         }
      }

      return 1;
   }

   public static int incrementWordsFrom(int len, int[] z, int start) {
      for(; start < len; ++start) {
         int word = z[start] + 1;
         z[start] = word;
         if (word != 0) {
            return 0;
         }
      }

      return 1;
   }

   /**
    * Like incrementWordsFrom, but start and len count from zOff.
    */
   public static int incrementWordsAt(int len, int[] z, int zOff, int start) {
      for(; start < len; ++start) {
         int word = z[zOff + start] + 1;
         z[zOff + start] = word;
         if (word != 0) {
            return 0;
         }
      }

      return 1;
   }

   /**
    * x[0] is read first, so len must be at least 1.
    */
   public static boolean isOne(int len, int[] x) {
      if (x[0] != 1) {
         return false;
      } else {
         for(int idx = 1; idx < len; ++idx) {
            if (x[idx] != 0) {
               return false;
            }
         }

         return true;
      }
   }

   public static boolean isZero(int len, int[] x) {
      for(int idx = 0; idx < len; ++idx) {
         if (x[idx] != 0) {
            return false;
         }
      }

      return true;
   }
}
