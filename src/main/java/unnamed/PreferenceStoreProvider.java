/*
 * Injection provider that builds a new PreferenceStore2 on every get call. It takes
 * SharedPreferences from the wrapped DependencyProvider, calls initialize on the store, and passes
 * the store through NullChecks.checkNotNull before returning it.
 */
package unnamed;

import javax.inject.Provider;

import android.content.SharedPreferences;

// Referenced classes of package unnamed:
//            DependencyProvider, NullChecks, PreferenceStore2, Provider

public final class PreferenceStoreProvider
    implements Provider
{

    public final DependencyProvider provider;

    public PreferenceStoreProvider(DependencyProvider dependencyprovider)
    {
        provider = dependencyprovider;
    }

    public static Provider create(DependencyProvider dependencyprovider)
    {
        return new PreferenceStoreProvider(dependencyprovider);
    }

    @Override
    public final Object get()
    {
        // The cast assumes the wrapped provider yields SharedPreferences; any other type throws
        // ClassCastException.
        SharedPreferences preferences = (SharedPreferences)provider.get();
        PreferenceStore2 store = new PreferenceStore2(preferences);
        store.initialize();
        return (PreferenceStore2)NullChecks.checkNotNull(store, "Cannot return null from a non-@Nullable @Provides method");
    }
}
