/*
 * Resubscribes to a source Flowable whenever a handler-supplied Publisher emits, with every
 * upstream error fed into a serialized processor that the handler receives as its input.
 * subscribeActual first asks the handler for its Publisher; if the handler throws or returns null,
 * the subscriber gets only an error and nothing else is wired. Otherwise it links
 * RetryWhenSubscriber and HandlerSubscriber to each other, gives the downstream its subscription,
 * subscribes HandlerSubscriber to the handler's Publisher, and then emits a first signal into it.
 * RetryWhenSubscriber cancels the handler side before completing downstream and sends each error
 * to again(t) instead of downstream.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import java.util.Objects;

public final class FlowableRetryWhen<T> extends UpstreamOperator<T, T> {

    final SignalMapper<? super Flowable<Throwable>, ? extends Publisher> handler;

    public FlowableRetryWhen(Flowable<T> source,
            SignalMapper<? super Flowable<Throwable>, ? extends Publisher> handler) {
        super(source);
        this.handler = handler;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        // Wrapping the downstream serializes signals that may arrive both from the source and from
        // the handler's Publisher on different threads.
        SerializedSubscriber<T> ssubscriber = new SerializedSubscriber<T>(subscriber);

        SignalProcessor<Throwable> processor = FlowableProcessors.create(8).toSerialized();

        Publisher<?> publisher;

        try {
            publisher = Objects.requireNonNull(handler.apply(processor), "handler returned a null Publisher");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            EmptySubscription2.error(ex, subscriber);
            return;
        }

        HandlerSubscriber<T, Object> handlerSubscriber = new HandlerSubscriber<T, Object>(source);

        RetryWhenSubscriber<T> parent = new RetryWhenSubscriber<T>(ssubscriber, processor, handlerSubscriber);
        // Must be linked before the handler's Publisher is subscribed, since anything it emits is
        // routed to parent.
        handlerSubscriber.subscriber = parent;

        // The downstream receives its Subscription before any source signal can be produced.
        subscriber.onSubscribe(parent);

        publisher.subscribe(handlerSubscriber);

        // trigger first subscription
        handlerSubscriber.onNext(0);
    }

    public static final class RetryWhenSubscriber<T> extends WhenSubscriber<T, Throwable> {

        public RetryWhenSubscriber(Subscriber<T> actual, SignalProcessor<Throwable> processor,
                Subscription2 when) {
            super(actual, processor, when);
        }

        @Override
        public void onComplete() {
            // Cancels the handler subscription first so no further resubscription can start after
            // downstream has completed.
            receiver.cancel();
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            again(t);
        }
    }
}
