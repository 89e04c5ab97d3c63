/*
 * Returns a new, empty, unbounded PriorityQueue ordered by the comparator; a null comparator means
 * natural ordering.
 */
package unnamed;

import java.util.Comparator;
import java.util.PriorityQueue;

public abstract class PriorityQueues {
    public static PriorityQueue newPriorityQueue(Comparator comparator) {
        return new PriorityQueue(comparator);
    }
}
