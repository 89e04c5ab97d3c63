/*
 * Single-method source that delivers values of T to the Subscriber passed to subscribe.
 */
package unnamed;

@FunctionalInterface
public interface ObservableSource2<T> {
    void subscribe(Subscriber<? super T> observer);
}
