/*
 * Returns a MessageSchema for the message class passed in.
 */
package unnamed;

public interface ServiceLocator6 {

    MessageSchema findService(Class messageType);
}
