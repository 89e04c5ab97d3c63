/*
 * Value type pairing a RawResult named clock with a map of values. Both are required, and equals,
 * hashCode and toString are built from the two.
 */
package unnamed;

import java.util.Map;

public final class SchedulerConfig extends ResultWrapper {
  public final RawResult clock;
  public final Map values;

  public SchedulerConfig(RawResult rawResult, Map map) {
    // The clock is checked first, so when both arguments are null only the clock is reported.
    if (rawResult == null) {
      NullErrors.raise("Null clock");
      throw null;
    } else {
      this.clock = rawResult;
      if (map == null) {
        NullErrors.raise("Null values");
        throw null;
      } else {
        this.values = map;
      }
    }
  }

  @Override
  public final RawResult getClock() {
      return this.clock;
  }
  
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    } else {
      if (o instanceof ResultWrapper) {
        ResultWrapper scheduledConfig = (ResultWrapper) o;
        // Any ResultWrapper whose clock and values are equal to these counts as equal.
        if (this.clock.equals(scheduledConfig.getClock()) && this.values.equals(scheduledConfig.getValues())) {
          return true;
        }
      }
      return false;
    }
  }

  @Override
  public final Map getValues() {
    return this.values;
  }

  @Override
  public final int hashCode() {
    // The clock hash is XORed with 1000003 and multiplied by 1000003, which can overflow and wrap
    // in int, and the result is then XORed with the map hash.
    return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
  }

  @Override
  public final String toString() {
    String rawResult = this.clock.toString();
      String values2 = this.values.toString();
    return "SchedulerConfig{clock=" + rawResult + ", values=" + values2 + "}";
  }
}
