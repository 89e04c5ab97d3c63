/*
 * Array-backed queue in which a null slot marks free space. offer writes at the counter held in
 * the consumerIndex field, and poll reads at the counter held in producerIndex. Both publish slot
 * writes and counters with lazySet, and a non-null slot is what tells poll that data is present.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscArrayQueue<E> extends AtomicReferenceArray<E> implements SimpleQueue<E> {
    /**
     * Upper bound for lookAheadStep, read from the system property
     * jctools.spsc.max.lookahead.step, with 4096 when the property is absent.
     */
    private static final Integer maxLookAheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    final AtomicLong consumerIndex;
    final int lookAheadStep;
    final int mask;
    final AtomicLong producerIndex;
    long producerLimit;

    public SpscArrayQueue(int i) {
        super(Pow2.roundToPowerOfTwo(i));
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        int length = length() - 1;
        this.mask = length;
        // Uses the requested size rather than the array length: a request of 10 gives min(10 / 4,
        // 4096) = 2.
        this.lookAheadStep = Math.min(i / 4, maxLookAheadStep.intValue());
    }

    public final int calcElementOffset(long j) {
        return (int) j & this.mask;
    }

    public final int calcWrappedOffset(long index, int mask) {
        return ((int) index) & mask;
    }

    public final E elementAt(int offset) {
        return get(offset);
    }

    @Override // unnamed.SimpleQueue
    public final void clear() {
        while (true) {
            // Keeps polling until a null result coincides with equal counters, discarding every
            // element.
            if (poll() == null && isEmpty()) {
                return;
            }
        }
    }

    public final void soProducerIndex(long j) {
        this.producerIndex.lazySet(j);
    }

    public final void soElement(int offset, E value) {
        lazySet(offset, value);
    }

    public final void soConsumerIndex(long j) {
        this.consumerIndex.lazySet(j);
    }

    @Override // unnamed.SimpleQueue
    public final boolean isEmpty() {
        return this.consumerIndex.get() == this.producerIndex.get();
    }

    @Override // unnamed.SimpleQueue
    public final boolean offer(E element) {
        if (element != null) {
            int i = this.mask;
            long index = this.consumerIndex.get();
            int calcWrappedOffset = calcWrappedOffset(index, i);
            // producerLimit caches an index known to be free, so offers below it skip the slot
            // check. At the limit, the slot lookAheadStep ahead is tested and, if empty, becomes
            // the new limit. Otherwise the target slot alone decides, and an occupied slot means
            // the queue is full.
            if (index >= this.producerLimit) {
                long j = this.lookAheadStep + index;
                if (elementAt(calcWrappedOffset(j, i)) == null) {
                    this.producerLimit = j;
                } else if (elementAt(calcWrappedOffset) != null) {
                    return false;
                }
            }
            // The slot is written before the counter advances, so the counter never runs ahead of
            // the stored elements.
            soElement(calcWrappedOffset, element);
            soConsumerIndex(index + 1);
            return true;
        }
        ErrorLogger.report("Null is not a valid element");
        return false;
    }

    @Override // unnamed.SimpleQueue
    public final E poll() {
        long index = this.producerIndex.get();
        int calcElementOffset = calcElementOffset(index);
        E elementAt = elementAt(calcElementOffset);
        // A null slot signals an empty queue. The read counter advances before the slot is
        // cleared, which frees that slot for offer.
        if (elementAt == null) {
            return null;
        }
        soProducerIndex(index + 1);
        soElement(calcElementOffset, null);
        return elementAt;
    }
}
