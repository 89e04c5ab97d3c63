/*
 * Creates a CacheStore for a context, passing a password read from the context's component config;
 * getClass serves as the null check.
 */
package unnamed;

import android.content.Context;

public final class CacheStoreFactory implements StoreFactory {
  @Override
  public Store create(Context context) {
    context.getClass();
    final String password = Components.from(context).getConfig().getValue();
    final CacheStore cache = new CacheStore(context, password);
    return cache;
  }
}
