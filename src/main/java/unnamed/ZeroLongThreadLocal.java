/*
 * ThreadLocal whose value starts as Long 0 in each thread until set.
 */
package unnamed;

public final class ZeroLongThreadLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return 0L;
    }
}
