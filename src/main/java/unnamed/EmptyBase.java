/*
 * Abstract base with no state; the sc3 constructor only delegates to the no-argument one.
 */
package unnamed;

public abstract class EmptyBase {
   public EmptyBase(sc3 marker) {
      this();
   }

   public EmptyBase() {
   }
}
