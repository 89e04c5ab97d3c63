package unnamed;

import android.content.Context;

public final class ServiceLocator5 {
   public static final ServiceLocator5 INSTANCE = new ServiceLocator5();

   public static final Object getService(Context context, Class type) {
      return ServiceRegistry.get(ApplicationHolder.getApplication(context.getApplicationContext()), type);
   }
}
