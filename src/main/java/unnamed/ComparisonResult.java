package unnamed;

import java.util.Comparator;

/**
 * Chains comparisons in which the first non-equal result wins. EQUAL runs each comparison and
 * moves to LESS, GREATER or stays EQUAL by its sign; LESS and GREATER are FixedResult instances
 * that ignore later comparisons and return themselves, so getSign at the end of a chain gives the
 * overall order. Example: zero().compareInts(2, 2).compareLongs(1L, 5L).compareInts(9, 0) goes
 * EQUAL, then LESS, and stays LESS with sign -1.
 */
public abstract class ComparisonResult {
   public static final ComparisonResult LESS = new ComparisonResult.FixedResult(-1);
   public static final ComparisonResult GREATER = new ComparisonResult.FixedResult(1);
   /**
    * Only this undecided state evaluates its arguments; each method maps the sign of its
    * comparison back to one of the three shared instances.
    */
   public static final ComparisonResult EQUAL = new ComparisonResult() {
      @Override
      public int getSign() {
         return 0;
      }

      @Override
      public ComparisonResult compareInts(int a, int b) {
         return fromSign(Integer.compare(a, b));
      }

      @Override
      public ComparisonResult compareLongs(long a, long b) {
         return fromSign(Long.compare(a, b));
      }

      @Override
      public ComparisonResult compareWith(Object a, Object b, Comparator comparator) {
         return fromSign(comparator.compare(a, b));
      }

      @Override
      public ComparisonResult compareBooleans(boolean a, boolean b) {
         return fromSign(Boolean.compare(a, b));
      }

      @Override
      public ComparisonResult compareBooleansReversed(boolean a, boolean b) {
         // Arguments are swapped so true orders before false: compareBooleansReversed(true, false)
         // computes Boolean.compare(false, true), which is -1, giving LESS.
         return fromSign(Boolean.compare(b, a));
      }

      // Only the sign matters, so any negative value from a comparator, such as -42, maps to LESS.
      public ComparisonResult fromSign(int sign) {
         if (sign < 0) {
            return ComparisonResult.getLess();
         }
         if (sign > 0) {
            return ComparisonResult.getGreater();
         }
         return ComparisonResult.getEqual();
      }
   };

   public ComparisonResult() {
   }

   public static ComparisonResult getLess() {
      return LESS;
   }

   public static ComparisonResult getGreater() {
      return GREATER;
   }

   public static ComparisonResult getEqual() {
      return EQUAL;
   }

   /**
    * Returns the same instance as getEqual, the starting point of a chain.
    */
   public static ComparisonResult zero() {
      return EQUAL;
   }

   public abstract ComparisonResult compareInts(int a, int b);

   public abstract ComparisonResult compareLongs(long a, long b);

   public abstract ComparisonResult compareWith(Object a, Object b, Comparator comparator);

   public abstract ComparisonResult compareBooleans(boolean a, boolean b);

   public abstract ComparisonResult compareBooleansReversed(boolean a, boolean b);

   public abstract int getSign();

   /**
    * Decided state: every compare method returns this without reading its arguments, so
    * comparators passed later in a chain are never called.
    */
   public static final class FixedResult extends ComparisonResult {
      public final int sign;

      public FixedResult(int sign) {
         super();
         this.sign = sign;
      }

      @Override
      public int getSign() {
         return this.sign;
      }

      @Override
      public ComparisonResult compareInts(int a, int b) {
         return this;
      }

      @Override
      public ComparisonResult compareLongs(long a, long b) {
         return this;
      }

      @Override
      public ComparisonResult compareWith(Object a, Object b, Comparator comparator) {
         return this;
      }

      @Override
      public ComparisonResult compareBooleans(boolean a, boolean b) {
         return this;
      }

      @Override
      public ComparisonResult compareBooleansReversed(boolean a, boolean b) {
         return this;
      }
   }
}
