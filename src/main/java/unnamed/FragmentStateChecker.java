/*
 * Always throws IllegalStateException, with the given prefix followed by the fragment's text and
 * the already-attached message.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentStateChecker {
   public static void throwAlreadyAttached(String string, Fragment fragment) {
      String message = string.concat(fragment.toString() + " is already attached to a FragmentManager.");
      throw new IllegalStateException(message);
   }
}
