/*
 * Abstract base type that declares no members and no behavior.
 */
package unnamed;

public abstract class AbstractPlaceholder2 {
}
