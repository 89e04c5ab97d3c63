/*
 * Factory whose get returns the same fixed object every time. of rejects null with a message,
 * while the constructor accepts null; EMPTY_INSTANCE_FACTORY always returns null.
 */
package unnamed;

public final class InstanceFactory4 implements Factory {
  public static final InstanceFactory4 EMPTY_INSTANCE_FACTORY = new InstanceFactory4(null);

  public final Object instance;

  public InstanceFactory4(Object instance) {
    this.instance = instance;
  }

  public static Factory of(Object instance) {
    return new InstanceFactory4(NullChecks2.checkNotNullWithMessage(instance, "instance cannot be null"));
  }

  @Override
  public Object get() {
    return instance;
  }
}
