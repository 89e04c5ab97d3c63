/*
 * A context element that carries a coroutine name. Every instance uses the one shared Key.
 * Equality and hash code depend only on the name.
 */
package unnamed;

public final class CoroutineName2 extends ContextElement {
   public final String name;
   public static final Key Key = new Key(null);

   public CoroutineName2(String name) {
      super(Key);
      this.name = name;
   }

   public final String getName() {
      return this.name;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CoroutineName2)) {
         return false;
      } else {
         CoroutineName2 that = (CoroutineName2)other;
         // Two instances are equal exactly when their names are equal through
         // ObjectChecks.areEqual.
         if (!ObjectChecks.areEqual(this.name, that.name)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // A null name makes this throw NullPointerException, even though equals accepts null names.
      return this.name.hashCode();
   }

   @Override
   public String toString() {
      // For example, the name "io" gives CoroutineName(io).
      return "CoroutineName(" + this.name + ")";
   }

   public static final class Key implements ContextChain.Key {
      public Key(ConstructorMarker marker) {
         this();
      }

      public Key() {
      }
   }
}
