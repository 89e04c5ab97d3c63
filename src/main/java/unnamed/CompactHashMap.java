/*
 * Implements a map whose keys, values and per-entry hash/link words sit in three parallel arrays
 * packed into indices 0 to size-1, with a power-of-two table of bucket heads chaining through the
 * link words. put allocates everything on first insert, links new entries at the tail of their
 * bucket, and grows the table and arrays as size passes their limits. Removal fills the hole by
 * moving the last entry into it. Once one bucket's chain grows long, put copies every entry into a
 * LinkedHashMap kept in the table field, and get, put, remove, containsKey, containsValue, size
 * and clear check delegateMap first.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgtj;
import com.google.android.gms.internal.ads.zzhah;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class CompactHashMap extends AbstractMap implements Serializable {
   /**
    * Sentinel from removeEntry for an absent key, so a stored null value can still be told apart
    * from a miss.
    */
   public static final Object NOT_FOUND = new Object();
   /**
    * Null until the first put. After that it is a byte[], short[] or int[] of bucket heads, each
    * the entry index plus one with 0 meaning empty, or a Map after the switch to a delegate.
    */
   public transient Object table;
   /**
    * One int per entry: the hash bits above the table mask sit in the high part, and the next
    * entry of the same bucket sits under the mask as its index plus one, where 0 ends the chain.
    */
   public transient int[] entries;
   public transient Object[] valueArray;
   public transient Object[] keyArray;
   // Before allocation this holds the expected size; afterwards the low 5 bits store
   // the hash table size and the upper bits count modifications.
   public transient int metadata;
   public transient int size;
   public transient Set keySetView;
   public transient Set entrySetView;
   public transient Collection valuesView;

   public CompactHashMap() {
      this.init(3);
   }

   public CompactHashMap(final int expectedSize) {
      this.init(8);
   }

   public static Object notFound() {
      return NOT_FOUND;
   }

   public final void setSize(final int size) {
      this.size = size;
   }

   public final void setHashTableBits(final int mask) {
      // Stores the bit length of the mask in the low five bits and keeps the modification bits
      // above them. For example, mask 7 gives 32 - 29 = 3, and hashTableMask then returns (1 << 3)
      // - 1 = 7.
      int hashTableBits = 32 - Integer.numberOfLeadingZeros(mask);
      this.metadata = this.metadata & -32 | hashTableBits & '\u001f';
   }

   public final int hashTableMask() {
      return (1 << (this.metadata & '\u001f')) - 1;
   }

   /**
    * Rehashes every chain into a new table of newCapacity buckets and rewrites each link word for
    * the new mask. The entry put is adding, passed by its 0-based index, is set as a bucket head
    * first, so older entries pushed in front leave it at the chain's tail. Returns the new mask.
    */
   public final int resizeTable(final int oldMask, final int newCapacity, final int targetHash, final int targetEntryIndex) {
      int newMask = newCapacity - 1;
      Object newTable = HashTableOps.createTable(newCapacity);
      if (targetEntryIndex != 0) {
         HashTableOps.tableSet(newTable, targetHash & newMask, targetEntryIndex + 1);
      }

      Object oldTable = this.table;
      Objects.requireNonNull(oldTable);
      int[] oldEntries = this.entries();

      for(int oldTableIndex = 0; oldTableIndex <= oldMask; ++oldTableIndex) {
         for(int oldNext = HashTableOps.tableGet(oldTable, oldTableIndex); oldNext != 0; oldNext &= oldMask) {
            int entryIndex = oldNext - 1;
            int oldEntry = oldEntries[entryIndex];
            // The bucket index supplies the hash bits the old mask dropped, so OR-ing it back
            // restores the full hash. For example, old mask 3, bucket 2 and stored high bits 0x10
            // give hash 0x12, which maps to bucket 2 under new mask 7 too.
            int hash = oldEntry & ~oldMask | oldTableIndex;
            int newTableIndex = hash & newMask;
            int newNext = HashTableOps.tableGet(newTable, newTableIndex);
            // Each moved entry becomes the new head and links to the previous head, so rebuilt
            // chains come out reversed.
            HashTableOps.tableSet(newTable, newTableIndex, oldNext);
            oldEntries[entryIndex] = ~newMask & hash | newNext & newMask;
            // The next link comes from the saved old word, because the array slot has just been
            // overwritten.
            oldNext = oldEntry & oldMask;
         }
      }

      this.table = newTable;
      this.setHashTableBits(newMask);
      return newMask;
   }

   /**
    * Returns the 0-based index of key, or -1 when nothing is allocated or the key is absent. It
    * does not look at delegateMap, so callers check that first.
    */
   public final int indexOf(final Object key) {
      if (this.isUninitialized()) {
         return -1;
      } else {
         int hash = Hashes.smearedHash(key);
         int mask = this.hashTableMask();
         Object table = this.table;
         Objects.requireNonNull(table);
         int next = HashTableOps.tableGet(table, hash & mask);
         if (next == 0) {
            return -1;
         } else {
            int hashPrefix = ~mask;
            int lowerBitsOfHash = hash & hashPrefix;

            int entryIndex;
            do {
               entryIndex = next - 1;
               int entry = this.entries()[entryIndex];
               // Comparing the stored high hash bits first skips equals for entries that only
               // share a bucket.
               if ((entry & hashPrefix) == lowerBitsOfHash && Objects.equals(key, this.keyArray()[entryIndex])) {
                  return entryIndex;
               }

               next = entry & mask;
            } while(next != 0);

            return -1;
         }
      }
   }

   /**
    * Locates key through HashTableOps.remove (-1 when absent), then fills the freed slot with the
    * last entry. Returns the old value or NOT_FOUND.
    */
   public final Object removeEntry(final Object key) {
      if (this.isUninitialized()) {
         return NOT_FOUND;
      } else {
         int mask = this.hashTableMask();
         Object table = this.table;
         Objects.requireNonNull(table);
         int index = HashTableOps.remove(key, (Object)null, mask, table, this.entries(), this.keyArray(), (Object[])null);
         if (index == -1) {
            return NOT_FOUND;
         } else {
            Object oldValue = this.valueArray()[index];
            // moveLast reads size() to find the last entry, so it has to run before size is
            // decremented.
            this.moveLast(index, mask);
            --this.size;
            this.incrementModCount();
            return oldValue;
         }
      }
   }

   /**
    * requireNonNull throws NullPointerException here before allocation and after the delegate
    * switch.
    */
   public final int[] entries() {
      int[] entries = this.entries;
      Objects.requireNonNull(entries);
      return entries;
   }

   public final Object[] keyArray() {
      Object[] keyArray = this.keyArray;
      Objects.requireNonNull(keyArray);
      return keyArray;
   }

   public final void clear() {
      if (this.isUninitialized()) {
      } else {
         this.incrementModCount();
         Map delegate = this.delegateMap();
         if (delegate != null) {
            // size() is read before delegate.clear(), so the new expected size comes from the
            // entry count being dropped. Nulling table returns the map to its unallocated state,
            // and the next put allocates arrays again.
            this.metadata = zzhah.c(this.size(), 3, 1073741823);
            delegate.clear();
            this.table = null;
            this.size = 0;
         } else {
            // Capacity is kept: only slots 0 to size-1 are cleared, and the bucket table is zeroed
            // according to its concrete array type.
            Arrays.fill(this.keyArray(), 0, this.size, (Object)null);
            Arrays.fill(this.valueArray(), 0, this.size, (Object)null);
            Object table = this.table;
            Objects.requireNonNull(table);
            if (table instanceof byte[]) {
               Arrays.fill((byte[])((byte[])table), (byte)0);
            } else if (table instanceof short[]) {
               Arrays.fill((short[])((short[])table), (short)0);
            } else {
               Arrays.fill((int[])((int[])table), 0);
            }

            Arrays.fill(this.entries(), 0, this.size, 0);
            this.size = 0;
         }
      }
   }

   public final boolean containsKey(final Object key) {
      Map delegate = this.delegateMap();
      if (delegate != null) {
         return delegate.containsKey(key);
      } else {
         return this.indexOf(key) != -1;
      }
   }

   public final boolean containsValue(final Object value) {
      Map delegate = this.delegateMap();
      if (delegate != null) {
         return delegate.containsValue(value);
      } else {
         for(int i = 0; i < this.size; ++i) {
            if (Objects.equals(value, this.valueArray()[i])) {
               return true;
            }
         }

         return false;
      }
   }

   public final Object[] valueArray() {
      Object[] valueArray = this.valueArray;
      Objects.requireNonNull(valueArray);
      return valueArray;
   }

   public final Set entrySet() {
      Set es = this.entrySetView;
      if (es == null) {
         es = new EntrySetView(this, null);
         this.entrySetView = es;
      }

      return es;
   }

   public final Object get(final Object key) {
      Map delegate = this.delegateMap();
      if (delegate != null) {
         return delegate.get(key);
      } else {
         int index = this.indexOf(key);
         // Null here means either an absent key or a stored null value.
         return index == -1 ? null : this.valueArray()[index];
      }
   }

   public final boolean isUninitialized() {
      return this.table == null;
   }

   /**
    * The table field holds the delegate once put has switched to a LinkedHashMap.
    */
   public final Map delegateMap() {
      Object table = this.table;
      return table instanceof Map ? (Map)table : null;
   }

   public final void incrementModCount() {
      // Adding 32 raises the count kept above the five table-size bits without touching those
      // bits.
      this.metadata += 32;
   }

   public final boolean isEmpty() {
      return this.size() == 0;
   }

   /**
    * Keeps the arrays packed after removing dstIndex. The last entry (index size-1) is copied into
    * the hole, its old slot is cleared, and the one link pointing at it is rewritten from size to
    * dstIndex+1; that link is either the bucket head or a predecessor's next bits. For example,
    * with size 5, removing index 1 moves entry 4 to index 1 and turns link value 5 into 2.
    */
   public final void moveLast(final int dstIndex, final int mask) {
      Object table = this.table;
      Objects.requireNonNull(table);
      int[] entries = this.entries();
      Object[] keys = this.keyArray();
      Object[] values = this.valueArray();
      int srcIndex = this.size();
      int srcIndexInEntries = srcIndex - 1;
      if (dstIndex < srcIndexInEntries) {
         Object key = keys[srcIndexInEntries];
         Object keyValue = keys[dstIndex] = key;
         values[dstIndex] = values[srcIndexInEntries];
         keys[srcIndexInEntries] = null;
         values[srcIndexInEntries] = null;
         entries[dstIndex] = entries[srcIndexInEntries];
         entries[srcIndexInEntries] = 0;
         int hash = Hashes.smearedHash(keyValue);
         int hashTableOffset = hash & mask;
         int prevInBucket = HashTableOps.tableGet(table, hashTableOffset);
         int nextInBucket;
         if (prevInBucket == srcIndex) {
            HashTableOps.tableSet(table, hashTableOffset, dstIndex + 1);
         } else {
            int entry;
            // Walks the bucket to the moved entry's predecessor, which exists because the entry is
            // linked in this bucket.
            do {
               nextInBucket = prevInBucket - 1;
               entry = entries[nextInBucket];
               prevInBucket = entry & mask;
            } while(prevInBucket != srcIndex);

            entries[nextInBucket] = ~mask & entry | (dstIndex + 1) & mask;
         }
      } else {
         keys[dstIndex] = null;
         values[dstIndex] = null;
         entries[dstIndex] = 0;
      }

   }

   /**
    * Entries fill 0 to size-1 without gaps, so iteration starts at 0 and steps by one until size.
    */
   public final int firstEntryIndex() {
      return this.isEmpty() ? -1 : 0;
   }

   public final Set keySet() {
      Set ks = this.keySetView;
      if (ks == null) {
         ks = new KeySetView(this, null);
         this.keySetView = ks;
      }

      return ks;
   }

   public final int getSuccessor(final int index) {
      int next = index + 1;
      return next < this.size ? next : -1;
   }

   public final int mask() {
      return this.hashTableMask();
   }

   public final int indexOfKey(final Object key) {
      return this.indexOf(key);
   }

   public final Object removeKey(final Object key) {
      return this.removeEntry(key);
   }

   public final Object put(final Object key, final Object value) {
      if (this.isUninitialized()) {
         int buckets = this.metadata;
         zzgtj.j(this.isUninitialized(), "Arrays already allocated");
         int expectedSize = buckets;
         // The bucket count is the smallest power of two at least max(expected+1, 2), but not
         // below 4. For example, expected 5 gives 6, rounded up to 8 buckets (mask 7), while
         // expected 3 gives 4 buckets. Doubling past 2^30 overflows negative and is capped at
         // 2^30.
         int maximumSize = Math.max(buckets + 1, 2);
         int highestOneBit = Integer.highestOneBit(maximumSize);
         if (maximumSize > (int)((double)highestOneBit)) {
            highestOneBit += highestOneBit;
            if (highestOneBit <= 0) {
               highestOneBit = 1073741824;
            }
         }

         buckets = Math.max(4, highestOneBit);
         this.table = HashTableOps.createTable(buckets);
         this.setHashTableBits(buckets - 1);
         this.entries = new int[expectedSize];
         this.keyArray = new Object[expectedSize];
         this.valueArray = new Object[expectedSize];
      }

      Map delegate = this.delegateMap();
      if (delegate != null) {
         return delegate.put(key, value);
      } else {
         int[] entries = this.entries();
         Object[] keys = this.keyArray();
         Object[] values = this.valueArray();
         int newEntryIndex = this.size;
         int newSize = newEntryIndex + 1;
         int hash = Hashes.smearedHash(key);
         int mask = this.hashTableMask();
         int tableIndex = hash & mask;
         Object table = this.table;
         Objects.requireNonNull(table);
         int next = HashTableOps.tableGet(table, tableIndex);
         if (next != 0) {
            int hashPrefix = ~mask;
            int lowerBitsOfHash = hash & hashPrefix;
            int i = 0;

            while(true) {
               int entryIndex = next - 1;
               int entry = entries[entryIndex];
               // Replacing a value changes neither size nor the modification count.
               if ((entry & hashPrefix) == lowerBitsOfHash && Objects.equals(key, keys[entryIndex])) {
                  Object oldValue = values[entryIndex];
                  values[entryIndex] = value;
                  return oldValue;
               }

               int nextEntry = entry & mask;
               // i counts the entries walked, so at the end of the chain it equals the chain
               // length.
               ++i;
               if (nextEntry == 0) {
                  // Too many collisions in one bucket: move all entries into a LinkedHashMap delegate.
                  if (i >= 9) {
                     // The LinkedHashMap gets the current bucket count as capacity with load
                     // factor 1.0, and entries are copied in ascending index order.
                     int newCapacity = this.hashTableMask() + 1;
                     Map newDelegate = new LinkedHashMap(newCapacity, 1.0F);

                     for(int index = this.firstEntryIndex(); index >= 0; index = this.getSuccessor(index)) {
                        newDelegate.put(this.keyAt(index), this.valueAt(index));
                     }

                     // The arrays are dropped and table now holds the map, which delegateMap
                     // detects. The new key goes into the map.
                     this.table = newDelegate;
                     this.entries = null;
                     this.keyArray = null;
                     this.valueArray = null;
                     this.incrementModCount();
                     return newDelegate.put(key, value);
                  }

                  // When newSize exceeds mask, the table grows and resizeTable links the new entry
                  // itself; otherwise the entry is appended behind the chain's last entry. For
                  // example, with mask 3 the fourth entry makes newSize 4 > 3 and forces a resize.
                  if (newSize > mask) {
                     mask = this.resizeTable(mask, HashTableOps.newCapacity(mask), hash, newEntryIndex);
                  } else {
                     entries[entryIndex] = newSize & mask | entry & hashPrefix;
                  }
                  break;
               }

               next = nextEntry;
            }
         } else if (newSize > mask) {
            mask = this.resizeTable(mask, HashTableOps.newCapacity(mask), hash, newEntryIndex);
         } else {
            // For an empty bucket, the new entry becomes its head, stored as index plus one.
            HashTableOps.tableSet(table, tableIndex, newSize);
         }

         int oldEntriesSize = this.entries().length;
         if (newSize > oldEntriesSize) {
            // Grows by half the length, at least one, then forces the result odd and caps it at
            // 2^30-1. For example, length 3 becomes 5 and 5 becomes 7.
            int newEntriesSize = Math.min(1073741823, Math.max(1, oldEntriesSize >>> 1) + oldEntriesSize | 1);
            if (newEntriesSize != oldEntriesSize) {
               this.entries = Arrays.copyOf(this.entries(), newEntriesSize);
               this.keyArray = Arrays.copyOf(this.keyArray(), newEntriesSize);
               this.valueArray = Arrays.copyOf(this.valueArray(), newEntriesSize);
            }
         }

         // The link part is zero because the new entry ends its chain on each path above.
         this.entries()[newEntryIndex] = hash & ~mask;
         this.keyArray()[newEntryIndex] = key;
         this.valueArray()[newEntryIndex] = value;
         this.size = newSize;
         this.incrementModCount();
         return null;
      }
   }

   public final Object table() {
      Object table = this.table;
      Objects.requireNonNull(table);
      return table;
   }

   public final int[] entryHashes() {
      return this.entries();
   }

   public final Object[] getKeys() {
      return this.keyArray();
   }

   public final Object remove(final Object key) {
      Map delegate = this.delegateMap();
      if (delegate != null) {
         return delegate.remove(key);
      } else {
         Object value = this.removeEntry(key);
         return value == NOT_FOUND ? null : value;
      }
   }

   public final int size() {
      Map delegate = this.delegateMap();
      return delegate != null ? delegate.size() : this.size;
   }

   public final Object[] getValues() {
      return this.valueArray();
   }

   public final Object keyAt(final int index) {
      return this.keyArray()[index];
   }

   public final Object valueAt(final int index) {
      return this.valueArray()[index];
   }

   public final Collection values() {
      Collection result = this.valuesView;
      if (result == null) {
         result = new ValuesView(this, null);
         this.valuesView = result;
      }

      return result;
   }

   public final void setValue(final int entryIndex, final Object newValue) {
      this.valueArray()[entryIndex] = newValue;
   }

   public final int getMetadata() {
      return this.metadata;
   }

   public final int getSize() {
      return this.size;
   }

   /**
    * Only sets metadata, to zzhah.c(expectedSize, 1, 1073741823); nothing is allocated here.
    */
   public final void init(final int expectedSize) {
      this.metadata = zzhah.c(expectedSize, 1, 1073741823);
   }
}
