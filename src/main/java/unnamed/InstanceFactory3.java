/*
 * Wraps one fixed object as a Provider2 whose get returns that same object on every call. create
 * rejects null with the message "instance cannot be null". NULL_INSTANCE is built through the
 * constructor directly and holds null.
 */
package unnamed;

public final class InstanceFactory3 implements Provider2 {
    public static final InstanceFactory3 NULL_INSTANCE = new InstanceFactory3(null);
    public final Object instance;

    public InstanceFactory3(Object obj) {
        this.instance = obj;
    }

    @Override
    public Object get() {
        return this.instance;
    }

    public static Provider2 create(Object obj) {
        return new InstanceFactory3(NullChecks.checkNotNull(obj, "instance cannot be null"));
    }
}
