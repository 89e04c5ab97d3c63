/*
 * Helpers for a compact hash table whose bucket heads live in a byte, short or int array chosen by
 * size. Each entry's metadata int packs its high hash bits and a next-link, split by a mask.
 * andNot, and, and mergeBits read and write the two halves, while getEntry and setEntry hide the
 * array width. findIndex walks a bucket chain with these helpers and unlinks the match.
 */
package unnamed;

import java.util.Arrays;

public abstract class HashTableUtils {
  public static Object createTable(int size) {
    // Accepts only powers of two from 2 to 2^30 and picks the narrowest array whose unsigned range
    // fits the size: 256 gives byte[], 512 gives short[] and 131072 gives int[].
    if (size >= 2 && size <= 1073741824 && Integer.highestOneBit(size) == size) {
      if (size <= 256) {
        return new byte[size];
      } else if (size <= 65536) {
        return new short[size];
      } else {
        return new int[size];
      }
    }

    ArgumentErrors.fail("must be power of 2 between 2^1 and 2^30: ", size);
    return null;
  }

  public static int andNot(int value, int mask) {
    return ~mask & value;
  }

  public static int and(int value, int mask) {
    return mask & value;
  }

  /**
   * Keeps value's bits outside mask and takes bits's bits inside it, so value 0b1100, bits 0b0011
   * and mask 0b0101 give 0b1001.
   */
  public static int mergeBits(int value, int bits, int mask) {
    return value & ~mask | bits & mask;
  }

  /**
   * Small tables grow fourfold and larger ones twofold, counting one extra slot: 10 gives 44 and
   * 32 gives 66.
   */
  public static int expandSize(int size) {
    int factor;
    if (size < 32) {
      factor = 4;
    } else {
      factor = 2;
    }

    return factor * (size + 1);
  }

  // Finds the entry for key (and value, if given) and unlinks it from its bucket chain
  public static int findIndex(Object key, Object value, int entryMask, Object keys, int[] hashes, Object[] keyArray, Object[] valueArray) {
    // Slots and links hold 1-based entry numbers so that 0 can mean an empty slot or the end of a
    // chain. The returned index is 0-based, or -1 when there is no match.
    int hash = HashSupport.smearedHash(key);
    int slot = hash & entryMask;
    int index = getEntry(keys, slot);
    if (index == 0) {
      return -1;
    }
    // Only the bits outside the mask are compared, because the masked bits of each hashes entry
    // hold the link rather than hash bits.
    int baseHash = andNot(hash, entryMask);
    int prevIndex = -1;
    while (true) {
      index--;
      int hashEntry = hashes[index];
      if (andNot(hashEntry, entryMask) == baseHash
          && Equality.areEqual(key, keyArray[index])
          && (valueArray == null || Equality.areEqual(value, valueArray[index]))) {
        int next = and(hashEntry, entryMask);
        // A match at the head of the chain is unlinked by pointing the slot past it. Otherwise
        // only the link bits of the previous entry are rewritten, and its hash bits are kept.
        if (prevIndex == -1) {
          setEntry(keys, slot, next);
        } else {
          hashes[prevIndex] = mergeBits(hashes[prevIndex], next, entryMask);
        }
        return index;
      }
      int next = and(hashEntry, entryMask);
      if (next == 0) {
        return -1;
      }
      prevIndex = index;
      index = next;
    }
  }

  public static void clearTable(Object table) {
    if (table instanceof byte[]) {
      Arrays.fill((byte[]) table, (byte) 0);
    } else if (table instanceof short[]) {
      Arrays.fill((short[]) table, (short) 0);
    } else {
      Arrays.fill((int[]) table, 0);
    }
  }

  public static int getEntry(Object table, int index) {
    if (table instanceof byte[]) {
      // Reads are masked to be unsigned, so 200 stored in a byte table comes back as 200, not -56.
      return ((byte[]) table)[index] & 255;
    } else {
      return table instanceof short[] ? ((short[]) table)[index] & '\uffff' : ((int[]) table)[index];
    }
  }

  public static void setEntry(Object table, int index, int entry) {
    if (table instanceof byte[]) {
      ((byte[]) table)[index] = (byte) entry;
    } else if (table instanceof short[]) {
      ((short[]) table)[index] = (short) entry;
    } else {
      ((int[]) table)[index] = entry;
    }
  }

  public static int initialSize(int expectedSize) {
    // The result is never smaller than 4, whatever size is expected.
    return Math.max(4, HashSupport.tableSize(expectedSize + 1, 1.0));
  }
}
