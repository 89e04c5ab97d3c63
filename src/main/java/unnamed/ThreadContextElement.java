/*
 * Declares a context element whose saveThreadContext returns an Object that updateThreadContext
 * later receives as oldState. Helpers implements fold and plus by handing off to
 * ContextChain.Element.ElementOps.
 */
package unnamed;

public interface ThreadContextElement extends ContextChain.Element {
   Object saveThreadContext(ContextChain context);

   void updateThreadContext(ContextChain context, Object oldState);

   abstract class Helpers {
      public static Object fold(ThreadContextElement element, Object initial, BinaryInvoker operation) {
         return ContextChain.Element.ElementOps.foldElement(element, initial, operation);
      }

      public static ContextChain plus(ThreadContextElement element, ContextChain context) {
         return ContextChain.Element.ElementOps.plusContext(element, context);
      }
   }
}
