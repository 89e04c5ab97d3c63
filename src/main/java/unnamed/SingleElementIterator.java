/*
 * Iterates exactly one element: hasNext stays true until next has returned it once, and any later
 * next call goes to Errors.noSuchElement.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgza;

public final class SingleElementIterator extends zzgza {
   public final Object element;
   public boolean consumed;

   public SingleElementIterator(final Object element) {
      this.element = element;
   }

   public final boolean hasNext() {
      return !this.consumed;
   }

   public final Object next() {
      if (!this.consumed) {
         this.consumed = true;
         return this.element;
      } else {
         Errors.noSuchElement();
         return null;
      }
   }
}
