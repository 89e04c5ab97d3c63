package unnamed;

public final class InstanceFactory implements Factory {
  public static final InstanceFactory EMPTY_INSTANCE_FACTORY = new InstanceFactory(null);

  public final Object instance;

  public InstanceFactory(Object instance) {
    this.instance = instance;
  }

  /**
   * Rejects null. A null-returning factory comes only from EMPTY_INSTANCE_FACTORY or the
   * constructor.
   */
  public static Factory of(Object instance) {
    return new InstanceFactory(NullChecks2.checkNotNullWithMessage(instance, "instance cannot be null"));
  }

  @Override
  public Object get() {
    return instance;
  }
}
