/*
 * One-method contract that maps an object argument to a new instance.
 */
package unnamed;

public interface InstanceFactory {
  public abstract Object newInstance(Object instance);
}
