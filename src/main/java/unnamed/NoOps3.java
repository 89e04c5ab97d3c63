/*
 * Provides one static method whose body is empty.
 */
package unnamed;

public abstract class NoOps3
{
    // Intentionally empty.
    public static void noOp()
    {

    }
}
