/*
 * Extends ArrayList so one ListChangeListener, set through setListener, is called after the
 * superclass call finishes, whether or not the list actually changed. size and index-based remove
 * route through helper methods straight to ArrayList, and index-based remove does not notify.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Predicate;

/**
 * ArrayList that notifies its listener after add, addAll, clear, remove, removeAll,
 * removeIf, removeRange and set.
 */
public final class ListenableArrayList extends ArrayList {
   /**
    * Null means no notification; each mutator copies it into a local once before the null check
    * and call.
    */
   public ListChangeListener listener;

   @Override
   public boolean add(Object obj) {
      boolean changed = super.add(obj);
      ListChangeListener currentListener = this.listener;
      if (currentListener != null) {
         currentListener.onListChanged();
      }

      return changed;
   }

   @Override
   public boolean addAll(Collection obj) {
      // Notifies even when the given collection is empty and false is returned.
      boolean changed = super.addAll(obj);
      ListChangeListener currentListener = this.listener;
      if (currentListener != null) {
         currentListener.onListChanged();
      }

      return changed;
   }

   public int superSize() {
      return super.size();
   }

   @Override
   public void clear() {
      // Notifies even if the list was already empty.
      super.clear();
      ListChangeListener currentListener = this.listener;
      if (currentListener != null) {
         currentListener.onListChanged();
      }

   }

   /**
    * Calls ArrayList.remove(int) directly, with no listener call.
    */
   public Object removeAt(int i) {
      return super.remove(i);
   }

   public final void setListener(ListChangeListener listener) {
      this.listener = listener;
   }

   @Override
   public boolean remove(Object obj) {
      // Notifies even when obj was absent and false is returned.
      boolean changed = super.remove(obj);
      ListChangeListener currentListener = this.listener;
      if (currentListener != null) {
         currentListener.onListChanged();
      }

      return changed;
   }

   @Override
   public boolean removeAll(Collection obj) {
      boolean changed = super.removeAll(obj);
      ListChangeListener currentListener = this.listener;
      if (currentListener != null) {
         currentListener.onListChanged();
      }

      return changed;
   }

   @Override
   public boolean removeIf(Predicate filter) {
      boolean changed = super.removeIf(filter);
      ListChangeListener currentListener = this.listener;
      if (currentListener != null) {
         currentListener.onListChanged();
      }

      return changed;
   }

   @Override
   public void removeRange(int fromIndex, int toIndex) {
      // Notifies even for an empty range, such as fromIndex 2 and toIndex 2.
      super.removeRange(fromIndex, toIndex);
      ListChangeListener currentListener = this.listener;
      if (currentListener != null) {
         currentListener.onListChanged();
      }

   }

   @Override
   public Object set(int index, Object element) {
      // An out-of-range index throws from super.set before the listener can run.
      Object previous = super.set(index, element);
      ListChangeListener currentListener = this.listener;
      if (currentListener != null) {
         currentListener.onListChanged();
      }

      return previous;
   }

   @Override
   public final int size() {
      return this.superSize();
   }

   @Override
   public final Object remove(int index) {
      // Unlike remove(Object), removing by index never notifies the listener.
      return this.removeAt(index);
   }
}
