/*
 * Supplies the ProvidedService from ServiceModule after passing it through
 * Preconditions4.checkNotNull.
 */
package unnamed;

import javax.inject.Provider;

public abstract class ServiceLocator implements Provider {
    public static ProvidedService getInstance() {
        return (ProvidedService) Preconditions4.checkNotNull(ServiceModule.Companion.provideService());
    }
}
