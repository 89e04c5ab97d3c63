/*
 * Gives access to a shared factory whose getWorkManager returns the TileCache instance for a
 * context.
 */
package unnamed;

import android.content.Context;

public interface WorkManagerProvider {
   Factory FACTORY = Factory.INSTANCE;

   public static final class Factory {
      public static final Factory INSTANCE = new Factory();

      public final TileCache getWorkManager(Context context) {
         // getClass on a null context throws NullPointerException, which acts as a null check
         // before the lookup.
         context.getClass();
         TileCache instance = TileCache.getInstance(context);
         // Same check on the returned instance: null is never returned.
         instance.getClass();
         return instance;
      }
   }
}
