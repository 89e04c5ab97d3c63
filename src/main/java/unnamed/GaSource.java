/*
 * Returns the module's value after ProvisionChecks.requireProvided, cast to ProvidedValue.
 */
package unnamed;

public abstract class GaSource implements ProviderFactory {
    public static ProvidedValue provide() {
        return (ProvidedValue) ProvisionChecks.requireProvided(ValueModule.INSTANCE.provide());
    }
}
