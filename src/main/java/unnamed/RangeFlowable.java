/*
 * Publishes a run of consecutive integers to one subscriber per subscription while honouring
 * backpressure. Each subscription is a RangeSubscription that keeps the next value in index.
 * request either emits everything at once for unbounded demand or emits in step with the requested
 * count. When the subscriber asks for fusion, the same object can instead be drained as a queue
 * through poll, isEmpty and clear.
 */
package unnamed;

public final class RangeFlowable extends Flowable<Integer> {
    final int start;
    final int end;

    public RangeFlowable(int start, int count) {
        this.start = start;
        // end is exclusive: start 5 with count 3 gives end 8, emitting 5, 6 and 7.
        this.end = start + count;
    }

    @Override
    public void subscribeActual(Subscriber s) {
        s.onSubscribe(new RangeSubscription(s, this.start, this.end));
    }

    public abstract static class RangeSubscriptionBase extends NonOfferingSubscriber<Integer> {
        final int end;
        int index;
        /**
         * Volatile so that a cancel from another thread is seen by the emission loops, which check
         * it before each onNext.
         */
        volatile boolean cancelled;

        public RangeSubscriptionBase(int start, int end) {
            this.index = start;
            this.end = end;
        }

        /**
         * Queue view of the range: returns the next value and advances, or returns null once index
         * reaches end.
         */
        @Override
        public final Integer poll() {
            int i = this.index;
            if (i == this.end) {
                return null;
            } else {
                this.index = i + 1;
                return i;
            }
        }

        @Override
        public final void cancel() {
            this.cancelled = true;
        }

        @Override
        public final void clear() {
            this.index = this.end;
        }

        @Override
        public final boolean isEmpty() {
            return this.index == this.end;
        }

        @Override
        public final void request(long n) {
            // BackpressureHelper.add returns the demand before the addition, so only the call that
            // raises it from zero starts emitting; a loop that is already running picks up the new
            // demand itself.
            if (SubscriptionHelper.validate(n) && BackpressureHelper.add(this, n) == 0L) {
                // Long.MAX_VALUE means unbounded demand, which takes the loop that does no
                // counting.
                if (n == Long.MAX_VALUE) {
                    runNoRequest();
                } else {
                    runRequested(n);
                }
            }

        }

        @Override
        public final int requestFusion(int mode) {
            // Keeps only the lowest bit of the requested mode, so only that mode can be granted
            // and any other request gets zero.
            return mode & 1;
        }

        public abstract void runNoRequest();

        public abstract void runRequested(long n);
    }

    public static final class RangeSubscription extends RangeSubscriptionBase {
        final Subscriber downstream;

        public RangeSubscription(Subscriber actual, int start, int end) {
            super(start, end);
            this.downstream = actual;
        }

        @Override
        public void runNoRequest() {
            int f = this.end;
            Subscriber a = this.downstream;

            // Emits from the current index to end and stops silently on cancel; onComplete follows
            // only when not cancelled.
            for(int i = this.index; i != f; ++i) {
                if (this.cancelled) {
                    return;
                }

                a.onNext(i);
            }

            if (!this.cancelled) {
                a.onComplete();
            }

        }

        @Override
        public void runRequested(long r) {
            int f = this.end;
            int i = this.index;
            Subscriber a = this.downstream;
            // e counts values emitted against the demand r, and i is the next value to emit.
            long e = 0L;

            while(true) {
                while(e != r && i != f) {
                    if (this.cancelled) {
                        return;
                    }

                    a.onNext(i);
                    ++e;
                    ++i;
                }

                if (i == f) {
                    if (!this.cancelled) {
                        a.onComplete();
                    }

                    return;
                }

                // Demand may have grown during emission, so it is re-read before deciding to stop.
                r = this.get();
                // With no new demand, the position is saved and the emitted count subtracted.
                // Example: range 0 to 5 with request(2) emits 0 and 1, stores index 2 and brings
                // demand to zero, then returns; a later request(3) resumes at 2.
                if (e == r) {
                    this.index = i;
                    r = this.addAndGet(-e);
                    if (r == 0L) {
                        return;
                    }
                    e = 0L;
                }
            }
        }
    }
}
