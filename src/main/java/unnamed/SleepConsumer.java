package unnamed;

import org.apache.commons.lang3.function.FailableBiConsumer;

/**
 * Adapts Thread.sleep(millis, nanos) to FailableBiConsumer. A negative millis, or nanos outside 0
 * to 999999, throws IllegalArgumentException.
 */
public final class SleepConsumer implements FailableBiConsumer<Long, Integer, InterruptedException> {
  @Override
  public final void accept( final Long l, final Integer i ) throws InterruptedException{
    Thread.sleep( l, i );
  }
}
