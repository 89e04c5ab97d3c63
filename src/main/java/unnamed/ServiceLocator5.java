package unnamed;

import android.content.Context;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.Contexts;

public final class ServiceLocator5 {
   public static final ServiceLocator5 INSTANCE = new ServiceLocator5();

   public static final Object getService(Context context, Class type) {
      return EntryPoints.get(Contexts.getApplication(context.getApplicationContext()), type);
   }
}
