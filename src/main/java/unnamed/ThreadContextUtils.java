/*
 * Folds over an ik2 context to count its y9c elements, find the first one, or collect their states
 * into an nac. updateContext and restoreContext use these folds as a pair: updateContext returns
 * an old-state token that must later be passed to restoreContext with the same context.
 */
package unnamed;

public abstract class ThreadContextUtils {
   /**
    * Token returned when the context holds no y9c element. restoreContext does nothing for it.
    */
   public static final fxb noThreadElements = new fxb("NO_THREAD_ELEMENTS");
   public static final ae5 countAll = (countOrElement, element) -> accumulateCount(countOrElement, (ik2.b) element);
   public static final ae5 findOne = (found, element) -> selectThreadLocal((y9c) found, (ik2.b) element);
   public static final ae5 threadStateToRecover = (state, element) -> restoreThreadState((nac) state, (ik2.b) element);

   /**
    * Keeps the first y9c found during the fold and ignores every later element.
    */
   public static y9c selectThreadLocal(y9c found, ik2.b mutable) {
      if (found != null) {
         return found;
      }
      return mutable instanceof y9c ? (y9c)mutable : null;
   }

   /**
    * Fold step starting from 0. The first y9c replaces 0 with the element itself, the second turns
    * that into 2, and a third gives 3. So the result is 0 for none, the element itself for exactly
    * one, and an Integer for two or more.
    */
   public static Object accumulateCount(Object count, ik2.b mutable) {
      if (mutable instanceof y9c) {
         Integer boxedCount = count instanceof Integer ? (Integer)count : null;
         int value = boxedCount != null ? boxedCount : 1;
         if (value == 0) {
            return mutable;
         }
         count = value + 1;
      }

      return count;
   }

   public static nac restoreThreadState(nac buffer, ik2.b mutable) {
      if (mutable instanceof y9c) {
         y9c step = (y9c)mutable;
         // Stores each y9c together with the value its h0 returns for buffer.a.
         buffer.a(step, step.h0(buffer.a));
      }

      return buffer;
   }

   /**
    * An nac token is restored through its b method. Otherwise the single y9c is found again and
    * given the old state through N.
    */
   public static final void restoreContext(ik2 context, Object oldState) {
      if (oldState != noThreadElements) {
         if (oldState instanceof nac) {
            ((nac)oldState).b(context);
         } else {
            y9c value = (y9c)context.fold(null, findOne);
            value.N(context, oldState);
         }
      }
   }

   public static final Object getElementCount(ik2 $this$elementCount) {
      return $this$elementCount.fold(0, countAll);
   }

   /**
    * A null argument is counted first. Zero returns the sentinel. A count of two or more folds
    * every element into an nac sized by that count. A single element is entered directly through
    * its h0.
    */
   public static final Object updateContext(ik2 context, Object countOrElement) {
      if (countOrElement == null) {
         countOrElement = getElementCount(context);
      }

      // A count of zero is the cached boxed Integer, so identity comparison suffices.
      if (countOrElement == Integer.valueOf(0)) {
         return noThreadElements;
      }
      if (countOrElement instanceof Integer) {
         return context.fold(new nac(context, ((Number)countOrElement).intValue()), threadStateToRecover);
      }
      return ((y9c)countOrElement).h0(context);
   }
}
