/*
 * On every get call, fetches a SessionLifecycle from the wrapped DependencyProvider and wraps it
 * in a new ItemHolder. wrapValue does only the wrapping step, for callers that already hold a
 * SessionLifecycle.
 */
package unnamed;

// Referenced classes of package unnamed:
//            InstanceFactory, ItemHolder, DependencyProvider, SessionLifecycle

public final class ProviderFactory
    implements InstanceFactory
{
    public final DependencyProvider provider;

    public ProviderFactory(DependencyProvider provider)
    {
        this.provider = provider;
    }

    public static ProviderFactory create(DependencyProvider provider)
    {
        return new ProviderFactory(provider);
    }

    public static ItemHolder wrapValue(SessionLifecycle sessionLifecycle)
    {
        return new ItemHolder(sessionLifecycle);
    }

    @Override
    public ItemHolder get()
    {
        // The cast throws ClassCastException if the provider yields anything other than a
        // SessionLifecycle.
        return wrapValue((SessionLifecycle)provider.get());
    }

}
