/*
 * Provider that, on every get, calls MessageFactoryModule.provideMessageFactory and passes the
 * result through NullChecks.checkNotNull, so no factory is cached here. The shared provider lives
 * in SingletonHolder and is created when that class initializes.
 */
package unnamed;

public final class MessageFactoryProvider
    implements Provider2 
{
    public static MessageFactoryProvider getInstance() 
    {
        return MessageFactoryProvider.SingletonHolder.instance();
    }

    public static MessageFactory provideValue() 
    {
        return (MessageFactory) NullChecks.checkNotNull(
            MessageFactoryModule.provideMessageFactory()
        );
    }   
    
    @Override
    public MessageFactory get()
    {
        return provideValue();
    }
    
    public static abstract class SingletonHolder {
        public static final MessageFactoryProvider INSTANCE = new MessageFactoryProvider();
        
        public static MessageFactoryProvider instance() 
        {
            return INSTANCE;
        }
    }
}
