/*
 * RxJava consumer that answers each emitted value by calling Controller.handleResult on its target
 * with null, after rejecting a null value with NullPointerException.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Objects;

public final class ResultConsumer implements Consumer<Object> {
    public final Controller target;

    public ResultConsumer(Controller target) {
        this.target = target;
    }

    @Override
    public final void accept(Object success) {
        Controller controller = target;
        Objects.requireNonNull(success);
        Controller.handleResult(controller, null);
    }
}
