/*
 * Entry-set view over an ArrayBackedSortedMap. Every operation reads or writes the backing map
 * directly, so changes show in both. contains compares the stored value with the entry's value,
 * first by reference and then by equals. add and remove change the map only when contains reports
 * the entry absent or present, respectively.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapEntrySet2 extends AbstractSet {
   public final ArrayBackedSortedMap map;

   /**
    * The marker argument is ignored. A null map throws NullPointerException at once.
    */
   public MapEntrySet2(ArrayBackedSortedMap map, byte[] marker) {
      this.map = (ArrayBackedSortedMap)Objects.requireNonNull(map);
   }

   @Override
   public final boolean add(Object value) {
      Map.Entry entry = (Map.Entry)value;
      // The key is cast to Comparable before putInArray, so a key that is not Comparable throws
      // ClassCastException.
      if (!this.contains(entry)) {
         this.map.putInArray((Comparable)entry.getKey(), entry.getValue());
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void clear() {
      this.map.clear();
   }

   @Override
   public final boolean contains(Object value) {
      Map.Entry entry = (Map.Entry)value;
      Object key = entry.getKey();
      Object stored = this.map.get(key);
      Object expected = entry.getValue();
      // A missing key reads as null. An entry such as k=null therefore counts as contained even
      // when k is absent, because both sides are null.
      if (stored != expected) {
         boolean equal;
         if (stored != null && stored.equals(expected)) {
            equal = true;
         } else {
            equal = false;
         }

         if (!equal) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final Iterator iterator() {
      return new EntryIterator(this.map, (byte[])null);
   }

   @Override
   public final boolean remove(Object value) {
      Map.Entry entry = (Map.Entry)value;
      if (this.contains(entry)) {
         this.map.remove(entry.getKey());
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int size() {
      return this.map.size();
   }
}
