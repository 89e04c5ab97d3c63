/*
 * Static accessor that returns ProviderHolder.getInstance() as a ProvidedValue.
 */
package unnamed;

public abstract class SharedProvider {

  public static ProvidedValue getProvider()
  {
    return ProviderHolder.getInstance();
  }

}
