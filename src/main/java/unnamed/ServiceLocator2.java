/*
 * Lookup contract that resolves services by Class or ServiceKey, returning a single instance, all
 * bindings as a Set, or an ObjectSupplier or DeferredSupplier for later resolution.
 */
package unnamed;

import java.util.Set;

public interface ServiceLocator2 {

    Object getService(Class clazz);

    Object getValue(ServiceKey key);

    Set getServices(Class clazz);

    Set getAllBindings(ServiceKey key);

    ObjectSupplier getProvider(ServiceKey key);

    ObjectSupplier getProviderFor(Class clazz);

    ObjectSupplier getScopedProvider(ServiceKey key);

    DeferredSupplier getFactory(ServiceKey key);

    DeferredSupplier getFactoryFor(Class clazz);
}
