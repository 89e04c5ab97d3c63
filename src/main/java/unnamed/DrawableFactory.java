/*
 * Returns a PartnerOptinItem for a partner-account attribution that carries a deeplink artist
 * name, built from that name; in every other case it returns null.
 */
package unnamed;

import android.content.Context;

public abstract class DrawableFactory {
   public static OptinItem create(Context context, SessionSourceAttribution attribution) {
      if (PartnerOptinItem.isPartnerAccount(attribution)) {
         if (attribution.getDeeplinkArtistName() != null) {
            return new PartnerOptinItem(context.getResources(), attribution.getDeeplinkArtistName(), attribution);
         }
      }

      return null;
   }
}
