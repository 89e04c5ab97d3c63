/*
 * Answers getKey, getLabel and isActive by forwarding each call to the delegate request held by
 * RequestWrapper. The constructor only hands both arguments to the superclass.
 */
package unnamed;

public final class DelegatingRequest extends RequestWrapper
{

    public DelegatingRequest(IgniteRequest request, com.fyber.inneractive.sdk.ignite.h config)
    {
        super(request, config);
    }

    @Override
    public final String getKey()
    {
        return delegate.getKey();
    }

    @Override
    public final String getLabel()
    {
        return delegate.getLabel();
    }

    @Override
    public final boolean isActive()
    {
        return delegate.isActive();
    }
}
