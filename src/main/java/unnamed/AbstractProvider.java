/*
 * Abstract subclass of Key that adds no fields or methods.
 */
package unnamed;

public abstract class AbstractProvider extends Key {

}
