/*
 * Interface whose bind ties a Class to a TypeKey and returns a ClassBinder.
 */
package unnamed;

public interface ClassBinder {
   ClassBinder bind(Class type, TypeKey key);
}
