/*
 * Combines message factories into one by asking them in array order; the first that supports a
 * class builds its MessageInfo.
 */
package unnamed;

public final class MessageFactoryList implements MessageFactory {
    public final MessageFactory[] factories;

    public MessageFactoryList(MessageFactory... messageFactoryArr) {
        this.factories = messageFactoryArr;
    }

    @Override
    public final boolean zzb(Class cls) {
        // Only indexes 0 and 1 are checked, so the constructor needs at least two factories, and
        // any beyond two are ignored.
        for (int i = 0; i < 2; i++) {
            if (this.factories[i].zzb(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final MessageInfo zzc(Class cls) {
        for (int i = 0; i < 2; i++) {
            MessageFactory messageFactory = this.factories[i];
            if (messageFactory.zzb(cls)) {
                return messageFactory.zzc(cls);
            }
        }
        // Reached when neither factory supports the class; null follows if fail returns normally.
        ErrorReporter.fail("No factory is available for message type: ".concat(cls.getName()));
        return null;
    }
}
