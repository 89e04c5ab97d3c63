/*
 * Pairs a support check for a message class with a lookup of its ClassSchema.
 */
package unnamed;

public interface MessageInfoFactory 
{
    boolean isSupported(Class messageType);
    
	ClassSchema getMessageInfo(Class messageType);
}
