/*
 * Forwards each fragment back stack change to the static method a of wa, passing the owner stored
 * at construction.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
   public final com.ogury.ad.internal.wa owner;

   public BackStackListener(com.ogury.ad.internal.wa owner) {
      this.owner = owner;
   }

   @Override
   public final void onBackStackChanged() {
      com.ogury.ad.internal.wa.a(this.owner);
   }
}
