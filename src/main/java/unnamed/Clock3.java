/*
 * Abstract clock that yields a ZoneRef and the current InstantValue. create returns a SystemClock2
 * bound to ZoneRef.systemDefault(), and its now turns System.currentTimeMillis into an
 * InstantValue through InstantValue.ofEpochMilli. Two SystemClock2 objects are equal exactly when
 * their zones are equal, and hashCode is the zone's hash plus one, which keeps it consistent with
 * equals.
 */
package unnamed;

import java.io.Serializable;

public abstract class Clock3 {
    public static final class SystemClock2 extends Clock3 implements Serializable {

        public final ZoneRef timeSource;

        public SystemClock2(ZoneRef zone) {
            this.timeSource = zone;
        }

        @Override
        public ZoneRef getTimeSource() {
            return timeSource;
        }

        @Override
        public InstantValue now() {
            return InstantValue.ofEpochMilli(currentTimeMillis());
        }

        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SystemClock2) {
                return timeSource.equals(((SystemClock2) obj).timeSource);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return timeSource.hashCode() + 1;
        }

        @Override
        public String toString() {

            return "SystemClock[" + timeSource + "]";
        }
    }

    public static Clock3 create() {
        return new SystemClock2(ZoneRef.systemDefault());
    }

    public abstract ZoneRef getTimeSource();

    public abstract InstantValue now();
}
