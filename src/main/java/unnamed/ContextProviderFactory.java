/*
 * Single-method interface that builds a ContextProvider from an Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextProviderFactory {
    ContextProvider createProvider(Context context);
}
