/*
 * Supplies the DataRepository for a session from AppModule.providers, passed through
 * Preconditions4.checkNotNull.
 */
package unnamed;

import javax.inject.Provider;

public abstract class DataRepositoryProvider implements Provider {

    public static DataRepository getRepository(UserSessionManager session){
        return Preconditions4.checkNotNull(AppModule.providers.repositoryFor(session));
    }
}
