/*
 * Holds a single string resource id as a compile-time constant.
 */
package unnamed;

public abstract class StringIds {
   public static final int RESOURCE_ID = 2132017161;
}
