/*
 * Builds the SectionsApi from a Retrofit instance and app preferences through the provider's
 * companion, passing the result through requireProvided before casting it.
 */
package unnamed;

import retrofit2.Retrofit;

import com.elvavik.library.core.preference.AppPreferences;

public abstract class ApiServiceModule implements BindingFactory {
    public static SectionsApi createService(Retrofit service, AppPreferences appPreferences) {
        return (SectionsApi) ProvisionChecks.requireProvided(
                SectionsApiProvider.Companion.provideSectionsApi(service, appPreferences));
    }
}
