/*
 * Describes how a zone's UTC offset applies to instants and local date-times, with
 * FixedOffsetRules as the one shown implementation. ofFixedOffset null-checks the offset and wraps
 * it. The fixed rules then answer every query from that single offset, so there are no
 * transitions, overlaps or daylight saving. Fixed rules also count as equal to a
 * PersistentZoneRules that reports itself fixed with the same offset.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public abstract class OffsetRules {
    public static OffsetRules ofFixedOffset(ZoneOffset offset) {
        Objects2.requireNonNull(offset, "offset");
        return new FixedOffsetRules(offset);
    }

    public abstract ZoneOffset getOffset(Instant instant);

    public abstract OffsetTransition getTransition(LocalDateTime dateTime);

    public abstract List getValidOffsets(LocalDateTime dateTime);

    public abstract boolean isDst(Instant instant);

    public abstract boolean isFixed();

    public abstract boolean isValidOffset(LocalDateTime dateTime, ZoneOffset offset);

    public static final class FixedOffsetRules extends OffsetRules implements Serializable {
        public final ZoneOffset offset;

        public FixedOffsetRules(ZoneOffset offset) {
            this.offset = offset;
        }

        @Override
        public ZoneOffset getOffset(Instant instant) {
            return this.offset;
        }

        @Override
        public OffsetTransition getTransition(LocalDateTime dateTime) {
            // A fixed offset never changes, so no date-time has a transition.
            return null;
        }

        @Override
        public List getValidOffsets(LocalDateTime dateTime) {
            // Every local date-time has exactly one valid offset; for example, +02:00 for any
            // input.
            return Collections.singletonList(this.offset);
        }

        @Override
        public boolean isDst(Instant instant) {
            return false;
        }

        @Override
        public boolean isFixed() {
            return true;
        }

        @Override
        public boolean equals(Object object) {
            boolean equal = false;
            if (this == object) {
                return true;
            }
            if (object instanceof FixedOffsetRules) {
                return this.offset.equals(((FixedOffsetRules) object).offset);
            }
            if (object instanceof PersistentZoneRules) {
                PersistentZoneRules persistentZoneRules = (PersistentZoneRules) object;
                // Compares against the persistent rules' offset at Instant.EPOCH, which for fixed
                // rules is the offset at every instant.
                if (persistentZoneRules.isFixed() && this.offset.equals(persistentZoneRules.getOffset(Instant.EPOCH))) {
                    equal = true;
                }
            }
            return equal;
        }

        @Override
        public boolean isValidOffset(LocalDateTime dateTime, ZoneOffset offset) {
            // The date-time is not consulted; only equality with the fixed offset counts.
            return this.offset.equals(offset);
        }

        @Override
        public int hashCode() {
            int hash = this.offset.hashCode() + 31;
            return this.offset.hashCode() + 31 ^ hash ^ 1;
        }

        @Override
        public String toString() {
            return "FixedRules:" + this.offset;
        }
    }
}
