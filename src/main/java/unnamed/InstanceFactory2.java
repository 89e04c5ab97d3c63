/*
 * Builds instances by casting the argument to Builder and returning build(); other types throw
 * ClassCastException.
 */
package unnamed;

public final class InstanceFactory2 implements InstanceFactory {
    @Override
    public Object newInstance(Object obj) {
        return ((Builder) obj).build();
    }
}
