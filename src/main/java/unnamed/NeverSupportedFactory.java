/*
 * Supports no class: supports returns false for every input, and layoutFor throws
 * IllegalStateException whenever it is called.
 */
package unnamed;

public final class NeverSupportedFactory
    implements MessageLayoutFactory 
{
    public NeverSupportedFactory()
    {
    }

    @Override
    public final boolean supports(Class clazz)
    {
        return false;
    }

    @Override
    public final MessageLayout layoutFor(Class clazz)
    {
        throw new IllegalStateException("This should never be called.");
    }
}
