/*
 * Wraps the source b and subscribes each downstream through ConsumerSubscriber2, which asks the
 * source for Long.MAX_VALUE items and holds the downstream's requested amount in its own
 * AtomicLong value. While that value is 0, an arriving item goes to onNextConsumer, here this
 * flowable's own empty accept, so the item is dropped. Otherwise the item is forwarded and gm0.c
 * is called with 1. The done flag lets only the first terminal signal reach the downstream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class PassThroughFlowable<T> extends f4<T, T> implements wd2<T> {

    final wd2<? super T> onNextConsumer;

    public PassThroughFlowable(m75<T> source) {
        super(source);
        // Pointing onNextConsumer at this object routes items that arrive with no demand to the
        // empty accept above.
        this.onNextConsumer = this;
    }

    @Override
    public void accept(T t) {
    }

    @Override
    public void p(mub downstream) {
        // Each downstream gets its own ConsumerSubscriber2, so demand and done are tracked per
        // subscriber.
        this.b.o(new ConsumerSubscriber2<>(downstream, onNextConsumer));
    }

    public static final class ConsumerSubscriber2<T> extends AtomicLong implements e85<T>, rub {

        final mub downstream;

        rub upstream;

        final wd2<? super T> onNextConsumer;

        boolean done;

        public ConsumerSubscriber2(mub downstream, wd2<? super T> onNextConsumer) {
            this.downstream = downstream;
            this.onNextConsumer = onNextConsumer;
        }

        @Override
        public void cancel() {
            this.upstream.cancel();
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (this.done) {
                // A second terminal signal is not passed downstream; it goes to z6a.s instead.
                z6a.s(t);
            } else {
                this.done = true;
                this.downstream.onError(t);
            }
        }

        @Override
        public void onNext(T t) {
            if (!this.done) {
                // When the stored amount is 0, the item is not sent downstream and goes to
                // onNextConsumer.
                if (this.get() != 0L) {
                    this.downstream.onNext(t);
                    gm0.c(this, 1L);
                } else {
                    try {
                        this.onNextConsumer.accept(t);
                    } catch (Throwable e) {
                        pa4.b(e);
                        // Upstream is cancelled before onError, so no more items come once the
                        // consumer has thrown; onError then sets done.
                        this.cancel();
                        this.onError(e);
                    }
                }
            }
        }

        @Override
        public void onSubscribe(rub s) {
            // Only a subscription that passes wub.validate is kept; the downstream receives this
            // object, so its request and cancel calls land on this subscriber.
            if (wub.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
                // The source is asked for an unbounded amount, so items can arrive while the
                // downstream has requested none; that case is handled in onNext.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void request(long n) {
            if (wub.validate(n)) {
                gm0.a(this, n);
            }
        }

    }

}
