/*
 * Time zone rules stored as sorted transition instants in epoch seconds. Each transition array is
 * paired with an offset array one entry longer, where offsets[i] applies before transitions[i] and
 * offsets[i + 1] applies from it on. Beyond the last savings transition, the TransitionRule
 * entries in lastRules generate each year's transitions, which rulesForYear builds and caches per
 * year. The constructor derives a sorted array of local date-times that lookupOffset searches to
 * map a local time to one offset or to its gap or overlap; getOffset does the same for an instant.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class PersistentZoneRules extends OffsetRules implements Serializable {
    /**
     * Has savingsTransitions.length + 1 entries; index 0 applies before the first transition.
     */
    public final ZoneOffsetValue[] savingsOffsets;
    public final long[] savingsTransitions;
    public final long[] standardTransitions;
    public final ZoneOffsetValue[] standardOffsets;
    public final TransitionRule[] lastRules;
    /**
     * Entries 2k and 2k + 1 are the two local date-times of savingsTransitions[k]. An odd index
     * therefore ends one transition, and the next even index starts the following one.
     */
    public final LocalDateTimeValue[] localTransitions;
    /**
     * Maps a year to the transitions built for it from lastRules; it is a ConcurrentHashMap so
     * that lookups from several threads can share it.
     */
    public final ConcurrentMap yearlyCache = new ConcurrentHashMap();

    public PersistentZoneRules(long[] standardTransitions, ZoneOffsetValue[] standardOffsets, long[] savingsTransitions, ZoneOffsetValue[] savingsOffsets, TransitionRule[] lastRules) {
        this.standardTransitions = standardTransitions;
        this.standardOffsets = standardOffsets;
        this.savingsTransitions = savingsTransitions;
        this.savingsOffsets = savingsOffsets;
        this.lastRules = lastRules;
        ArrayList transitionList = new ArrayList();
        // Reads savingsOffsets[i + 1], so savingsOffsets must have at least one more entry than
        // savingsTransitions, or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < savingsTransitions.length; i++) {
            ZoneOffsetValue before = savingsOffsets[i];
            OffsetTransition transition = new OffsetTransition(savingsTransitions[i], before, savingsOffsets[i + 1]);
            // A gap's local time before precedes its local time after, and an overlap's is the
            // reverse. This order therefore stores each pair ascending and keeps the array sorted
            // for the binary search in lookupOffset.
            if (transition.isGap()) {
                transitionList.add(transition.getDateTimeBefore());
                transitionList.add(transition.getDateTimeAfter());
            } else {
                transitionList.add(transition.getDateTimeAfter());
                transitionList.add(transition.getDateTimeBefore());
            }
        }
        this.localTransitions = (LocalDateTimeValue[]) transitionList.toArray(new LocalDateTimeValue[transitionList.size()]);
    }

    // Returns either a single offset or the transition covering the given local date-time
    public final Object lookupOffset(LocalDateTimeValue dateTime) {
        int index;
        TransitionRule[] rules = this.lastRules;
        // When yearly rules exist and the time is after the last stored local transition, or none
        // is stored, the answer comes from that year's generated transitions instead of the
        // arrays.
        if (rules.length > 0) {
            LocalDateTimeValue[] transitions = this.localTransitions;
            if (transitions.length <= 0 || dateTime.isAfter(transitions[transitions.length - 1])) {
                Object info = null;
                for (OffsetTransition transition : rulesForYear(dateTime.getYear())) {
                    info = resolveRule(dateTime, transition);
                    // An offset equal to the transition's offsetBefore means the time falls before
                    // that transition, so later transitions in the year cannot apply. Otherwise
                    // the loop moves on, and after the last transition info holds its offsetAfter.
                    if ((info instanceof OffsetTransition) || info.equals(transition.getOffsetBefore())) {
                        return info;
                    }
                }
                return info;
            }
        }
        // binarySearch gives the match index, or -(insertion point) - 1. A result of -1 means the
        // time is before every entry, so the first offset applies.
        int found = Arrays.binarySearch(this.localTransitions, dateTime);
        if (found == -1) {
            return this.savingsOffsets[0];
        }
        if (found < 0) {
            // Turns a miss into the index of the last entry below the time. For example, with
            // entries A, B, C, D and a time between B and C, found is -3 and index is 1.
            index = (-found) - 2;
        } else if (found < this.localTransitions.length - 1 && this.localTransitions[found].equals(this.localTransitions[found + 1])) {
            index = found + 1;
        } else {
            index = found;
        }
        // An odd index lies between two transitions, so a single offset applies; index 1 gives
        // savingsOffsets[1], the offset after transition 0.
        if ((index & 1) != 0) {
            return this.savingsOffsets[(index / 2) + 1];
        }
        LocalDateTimeValue transitionStart = this.localTransitions[index];
        LocalDateTimeValue transitionEnd = this.localTransitions[index + 1];
        ZoneOffsetValue[] offsets = this.savingsOffsets;
        int i = index / 2;
        ZoneOffsetValue before = offsets[i];
        ZoneOffsetValue after = offsets[i + 1];
        // A growing offset is a gap, and its transition is keyed at the pair's first local time;
        // otherwise it is an overlap keyed at the second. In each case the key is the local time
        // before the change.
        if (after.getTotalSeconds() > before.getTotalSeconds()) {
            return new OffsetTransition(transitionStart, before, after);
        }
        return new OffsetTransition(transitionEnd, before, after);
    }

    /**
     * In a gap, times before its start get offsetBefore, times at or after its end get
     * offsetAfter, and times inside get the transition. In an overlap, say from 02:00 back to
     * 01:00, a time of 01:30 lies inside and also gets the transition.
     */
    public final Object resolveRule(LocalDateTimeValue dateTime, OffsetTransition transition) {
        LocalDateTimeValue dateTimeBefore = transition.getDateTimeBefore();
        if (transition.isGap()) {
            if (dateTime.isBefore(dateTimeBefore)) {
                return transition.getOffsetBefore();
            }
            if (!dateTime.isBefore(transition.getDateTimeAfter())) {
                return transition.getOffsetAfter();
            }
        } else {
            if (!dateTime.isBefore(dateTimeBefore)) {
                return transition.getOffsetAfter();
            }
            if (dateTime.isBefore(transition.getDateTimeAfter())) {
                return transition.getOffsetBefore();
            }
        }
        return transition;
    }

    /**
     * Java serialization writes a ZoneRulesSerialForm tagged 1 in place of this object.
     */
    private Object writeReplace() {
        return new ZoneRulesSerialForm((byte) 1, this);
    }

    @Override
    public ZoneOffsetValue getOffset(InstantValue instant) {
        long epochSecond = instant.getEpochSecond();
        if (this.lastRules.length > 0) {
            long[] transitions = this.savingsTransitions;
            // Instants after the last stored savings transition, or all instants when none is
            // stored, are resolved from the year's generated transitions; that year is computed
            // with the last stored offset.
            if (transitions.length == 0 || epochSecond > transitions[transitions.length - 1]) {
                ZoneOffsetValue[] offsets = this.savingsOffsets;
                OffsetTransition[] rules = rulesForYear(yearFor(epochSecond, offsets[offsets.length - 1]));
                OffsetTransition transition = null;
                for (int i = 0; i < rules.length; i++) {
                    transition = rules[i];
                    if (epochSecond < transition.toEpochSecond()) {
                        return transition.getOffsetBefore();
                    }
                }
                return transition.getOffsetAfter();
            }
        }
        int index = Arrays.binarySearch(this.savingsTransitions, epochSecond);
        if (index < 0) {
            // With transitions 100 and 200, epochSecond 150 gives -2 and index 0, so
            // savingsOffsets[1] applies. 50 gives index -1 and savingsOffsets[0]. Exactly 100
            // gives savingsOffsets[1], so a transition instant takes the new offset.
            index = (-index) - 2;
        }
        return this.savingsOffsets[index + 1];
    }

    public ZoneOffsetValue getStandardOffset(InstantValue instant) {
        int index = Arrays.binarySearch(this.standardTransitions, instant.getEpochSecond());
        if (index < 0) {
            index = (-index) - 2;
        }
        return this.standardOffsets[index + 1];
    }

    @Override
    public OffsetTransition getTransition(LocalDateTimeValue dateTime) {
        Object info = lookupOffset(dateTime);
        if (info instanceof OffsetTransition) {
            return (OffsetTransition) info;
        }
        return null;
    }

    @Override
    public List getValidOffsets(LocalDateTimeValue dateTime) {
        Object info = lookupOffset(dateTime);
        if (info instanceof OffsetTransition) {
            return ((OffsetTransition) info).getValidOffsets();
        }
        return Collections.singletonList((ZoneOffsetValue) info);
    }

    @Override
    public boolean isDst(InstantValue instant) {
        return !getStandardOffset(instant).equals(getOffset(instant));
    }

    @Override
    public boolean isFixed() {
        return this.savingsTransitions.length == 0 && this.lastRules.length == 0 && this.savingsOffsets[0].equals(this.standardOffsets[0]);
    }

    @Override
    public boolean isValidOffset(LocalDateTimeValue dateTime, ZoneOffsetValue offset) {
        return getValidOffsets(dateTime).contains(offset);
    }

    /**
     * Writes each transition count before its instants, then the count + 1 offsets with no count
     * of their own. read relies on this exact order and derives the offset counts from the
     * transition counts.
     */
    public void write(DataOutput output) throws IOException {
        output.writeInt(this.standardTransitions.length);
        for (long transition : this.standardTransitions) {
            ZoneRulesSerialForm.writeEpochSecond(transition, output);
        }
        for (ZoneOffsetValue offset : this.standardOffsets) {
            ZoneRulesSerialForm.writeOffset(offset, output);
        }
        output.writeInt(this.savingsTransitions.length);
        for (long transition : this.savingsTransitions) {
            ZoneRulesSerialForm.writeEpochSecond(transition, output);
        }
        for (ZoneOffsetValue offset : this.savingsOffsets) {
            ZoneRulesSerialForm.writeOffset(offset, output);
        }
        output.writeByte(this.lastRules.length);
        for (TransitionRule rule : this.lastRules) {
            rule.writeExternal(output);
        }
    }

    public final int yearFor(long epochSecond, ZoneOffsetValue offset) {
        // Adds the offset to the instant and floor-divides by 86400 seconds to get the local epoch
        // day. floorDiv rounds negatives down, so epochSecond -1 at offset zero gives day -1,
        // which is in 1969.
        return LocalDateValue.ofEpochDay(Objects2.floorDiv(offset.getTotalSeconds() + epochSecond, 86400L)).getYear();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PersistentZoneRules) {
            PersistentZoneRules other = (PersistentZoneRules) obj;
            return Arrays.equals(this.standardTransitions, other.standardTransitions) && Arrays.equals(this.standardOffsets, other.standardOffsets) && Arrays.equals(this.savingsTransitions, other.savingsTransitions) && Arrays.equals(this.savingsOffsets, other.savingsOffsets) && Arrays.equals(this.lastRules, other.lastRules);
        }
        if ((obj instanceof OffsetRules.FixedOffsetRules) && isFixed()) {
            InstantValue epoch = InstantValue.EPOCH;
            if (getOffset(epoch).equals(((OffsetRules.FixedOffsetRules) obj).getOffset(epoch))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = Arrays.hashCode(this.standardTransitions) ^ Arrays.hashCode(this.standardOffsets) ^ Arrays.hashCode(this.savingsTransitions) ^ Arrays.hashCode(this.savingsOffsets);
        return Arrays.hashCode(this.lastRules) ^ hash;
    }

    @Override
    public String toString() {
        ZoneOffsetValue[] offsets = this.standardOffsets;
        return "StandardZoneRules[currentStandardOffset=" + offsets[offsets.length - 1] + "]";
    }

    public final OffsetTransition[] rulesForYear(int year) {
        Integer key = Integer.valueOf(year);
        ConcurrentMap cache = this.yearlyCache;
        OffsetTransition[] cached = (OffsetTransition[]) cache.get(key);
        if (cached != null) {
            return cached;
        }
        TransitionRule[] rules = this.lastRules;
        OffsetTransition[] transitions = new OffsetTransition[rules.length];
        int i = 0;
        while (i < rules.length) {
            transitions[i] = rules[i].createTransition(year);
            i++;
        }
        // Only years before 2100 are cached, so lookups for later years rebuild their transitions
        // each time instead of adding entries without limit.
        if (year < 2100) {
            // If two threads build the same year, the first stored array stays in the cache and
            // the other thread returns its own array.
            cache.putIfAbsent(key, transitions);
        }
        return transitions;
    }

    public static PersistentZoneRules read(DataInput input) throws IOException {
        int standardCount = input.readInt();
        long[] standardTransitions = new long[standardCount];
        for (int i = 0; i < standardCount; i++) {
            standardTransitions[i] = ZoneRulesSerialForm.readEpochSecond(input);
        }
        int standardOffsetCount = standardCount + 1;
        ZoneOffsetValue[] standardOffsets = new ZoneOffsetValue[standardOffsetCount];
        for (int i = 0; i < standardOffsetCount; i++) {
            standardOffsets[i] = ZoneRulesSerialForm.readOffset(input);
        }
        int savingsCount = input.readInt();
        long[] savingsTransitions = new long[savingsCount];
        for (int i = 0; i < savingsCount; i++) {
            savingsTransitions[i] = ZoneRulesSerialForm.readEpochSecond(input);
        }
        int savingsOffsetCount = savingsCount + 1;
        ZoneOffsetValue[] savingsOffsets = new ZoneOffsetValue[savingsOffsetCount];
        for (int i = 0; i < savingsOffsetCount; i++) {
            savingsOffsets[i] = ZoneRulesSerialForm.readOffset(input);
        }
        int ruleCount = input.readByte();
        TransitionRule[] lastRules = new TransitionRule[ruleCount];
        for (int i = 0; i < ruleCount; i++) {
            lastRules[i] = TransitionRule.readExternal(input);
        }
        return new PersistentZoneRules(standardTransitions, standardOffsets, savingsTransitions, savingsOffsets, lastRules);
    }
}
