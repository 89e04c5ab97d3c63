/*
 * Creates a single SharedDefaults during class initialization, after reading
 * SharedDefaultsInit.value, and getInstance returns it.
 */
package unnamed;

public abstract class InstanceHolder
{
    public final static SharedDefaults instance;

    static {
        int initValue = SharedDefaultsInit.value;
        instance = new SharedDefaults();
    }

    public static SharedDefaults getInstance() {
        return instance;
    }
}
