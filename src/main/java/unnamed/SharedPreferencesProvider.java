/*
 * Injection provider that gets SharedPreferences from the module's provideSharedPreferences on
 * each get, checking the result with the given message if it is null.
 */
package unnamed;

import javax.inject.Provider;

import android.content.SharedPreferences;

public final class SharedPreferencesProvider implements Provider {
    public final OkHttpModule module;

    public SharedPreferencesProvider(OkHttpModule module) {
        this.module = module;
    }

    /**
     * Static factory equivalent to calling the constructor.
     */
    public static Provider create(OkHttpModule module) {
        return new SharedPreferencesProvider(module);
    }

    @Override
    public final Object get() {
        return (SharedPreferences) Preconditions4.checkNotNull(module.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
