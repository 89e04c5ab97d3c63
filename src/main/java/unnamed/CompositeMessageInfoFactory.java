/*
 * Answers message-type queries by asking an array of MessageConfigFactory instances in order, and
 * the first factory that handles a type also supplies its config.
 */
package unnamed;

public final class CompositeMessageInfoFactory
    implements MessageConfigFactory 
{
    public final MessageConfigFactory[] factories;

    public CompositeMessageInfoFactory(MessageConfigFactory ... factories)
    {
        this.factories = factories;
    }

    @Override
    public final boolean handles(Class messageType)
    {
        // Only indices 0 and 1 are consulted, so the array must hold at least two factories; a
        // later factory is never asked.
        for(int i = 0; i < 2; i++)
        {
            final MessageConfigFactory factory = factories[i];
            if(factory.handles(messageType))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final ServiceConfig configFor(Class messageType)
    {
        for(int i = 0; i < 2; i++) {
            final MessageConfigFactory factory = factories[i];
            if(factory.handles(messageType))
            {
                return factory.configFor(messageType);
            }
        }
        // Reached when neither factory handles the type; the failure goes through
        // Diagnostics.fail, and null is returned if that call returns.
        Diagnostics.fail("No factory is available for message type: ".concat(messageType.getName()));
        return null;
    }
}
