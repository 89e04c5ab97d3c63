/*
 * Interface for a function that combines two untyped values into one result.
 */
package unnamed;

public interface BinaryFunction {
   Object combine(Object first, Object second);
}
