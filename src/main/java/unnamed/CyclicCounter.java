package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class CyclicCounter {
    public int min;
    public int max;
    public AtomicInteger counter;
    
    public CyclicCounter(final int min, final int max) {
        super();
        // Requires max strictly greater than min, so equal bounds are rejected as well.
        if (max > min) {
            this.min = min;
            this.max = max;
            this.counter = new AtomicInteger(this.min);
            return;
        }

        Requirements.fail("max value cannot be less than or equal to min value");
        throw null;
    }
    
    public static CyclicCounter create(final int n, final int n2) {
        return new CyclicCounter(n, n2);
    }
    
    /**
     * With min=0 and max=3, successive calls return 0,1,2,0,1,2,0. The wrapping call returns min,
     * and the next call continues from min + 1.
     */
    public int next() {
        final int value = this.counter.getAndIncrement();
        if (value >= this.max) {
            this.counter.set(this.min + 1);
            return this.min;
        }
        return value;
    }
}
