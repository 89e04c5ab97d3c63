/*
 * Fetches a Hilt entry point of the requested type from the application that owns the given
 * context, letting code without injection reach its services.
 */
package unnamed;

import android.content.Context;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.Contexts;

public final class EntryPointLookup {
   public static final EntryPointLookup INSTANCE = new EntryPointLookup();

   public static final Object getService(Context context, Class type) {
      return EntryPoints.get(Contexts.getApplication(context.getApplicationContext()), type);
   }
}
