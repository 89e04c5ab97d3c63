/*
 * Holds the mutable state of one date-time parse: settings taken from a DateTimeFormatter,
 * case-sensitivity and strictness flags, and a stack of Parsed snapshots holding the fields, zone
 * and leap-second flag read so far. Every read and write goes to the top snapshot through
 * currentParsed. Optional sections call startOptional before trying and endOptional after, which
 * either keeps the attempt's snapshot or restores the one beneath it. Parsed.resolve packs the top
 * snapshot into a ResolvedParse with the effective chronology and zone filled in.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DateTimeParseContext {
    public boolean caseSensitive = true;
    public Chronology chronology;
    public DecimalStyle decimalStyle;
    public Locale locale;
    /**
     * Each constructor seeds it with one Parsed; startOptional and endOptional change its size by
     * one in opposite directions, so matched pairs keep that base element.
     */
    public final ArrayList parsedStack;
    public boolean strict = true;
    public ZoneId zone;

    public final class Parsed extends TemporalAccessor {
        public Chronology chronology;
        public List pendingEntries;
        public ZoneId zone;
        public final Map fieldValues = new HashMap();
        public boolean leapSecond = false;
        public ResolverStyle resolverStyle = ResolverStyle.SMART;

        @Override
        public boolean isSupported(TemporalField field) {
            return fieldValues.containsKey(field);
        }

        @Override
        public long getLong(TemporalField field) {
            if (fieldValues.containsKey(field)) {
                return ((Long) fieldValues.get(field)).longValue();
            }
            FailureHelper.fail("Unsupported field: ", field);
            return 0L;
        }

        /**
         * Carries chronology, zone, a separate map holding the same field entries, and the
         * leap-second flag, so writes made during an optional section leave the snapshot it
         * started from untouched.
         */
        public Parsed copy() {
            Parsed parsed = new Parsed();
            parsed.chronology = chronology;
            parsed.zone = zone;
            parsed.fieldValues.putAll(fieldValues);
            parsed.leapSecond = leapSecond;
            return parsed;
        }

        @Override
        public int get(TemporalField field) {
            if (fieldValues.containsKey(field)) {
                return Objects2.toIntExact(((Long) fieldValues.get(field)).longValue());
            }
            FailureHelper.fail("Unsupported field: ", field);
            return 0;
        }

        public Parsed() {
        }

        @Override
        public Object query(TemporalQuery query) {
            if (query == TemporalQueries.chronology()) {
                return chronology;
            }
            if (query == TemporalQueries.zoneId() || query == TemporalQueries.zone()) {
                return zone;
            }
            return super.query(query);
        }

        /**
         * Chronology comes from the enclosing context's getEffectiveChronology, which reads the
         * context's top snapshot, not necessarily this one; the zone falls back to the
         * formatter-level zone only when this snapshot has none.
         */
        public ResolvedParse resolve() {
            ResolvedParse resolved = new ResolvedParse();
            resolved.fieldValues.putAll(fieldValues);
            resolved.chronology = DateTimeParseContext.this.getEffectiveChronology();
            ZoneId zoneId = zone;
            if (zoneId != null) {
                resolved.zone = zoneId;
            } else {
                resolved.zone = DateTimeParseContext.getZone(DateTimeParseContext.this);
            }
            resolved.leapSecond = leapSecond;
            resolved.resolverStyle = resolverStyle;
            return resolved;
        }

        @Override
        public String toString() {
            return fieldValues.toString() + "," + String.valueOf(chronology) + "," + String.valueOf(zone);
        }
    }

    /**
     * Copies locale, decimal style, chronology and zone from the formatter; case sensitivity and
     * strictness keep their defaults of true.
     */
    public DateTimeParseContext(DateTimeFormatter formatter) {
        ArrayList arrayList = new ArrayList();
        this.parsedStack = arrayList;
        this.locale = formatter.getLocale();
        this.decimalStyle = formatter.getDecimalStyle();
        this.chronology = formatter.getChronology();
        this.zone = formatter.getZone();
        arrayList.add(new Parsed());
    }

    /**
     * Copies only the settings of the given context, including both flags; its parsed values are
     * not copied, and the new stack starts from a single empty Parsed.
     */
    public DateTimeParseContext(DateTimeParseContext context) {
        ArrayList arrayList = new ArrayList();
        this.parsedStack = arrayList;
        this.locale = context.locale;
        this.decimalStyle = context.decimalStyle;
        this.chronology = context.chronology;
        this.zone = context.zone;
        this.caseSensitive = context.caseSensitive;
        this.strict = context.strict;
        arrayList.add(new Parsed());
    }

    public DateTimeParseContext copy() {
        return new DateTimeParseContext(this);
    }

    public Locale getLocale() {
        return this.locale;
    }

    public DecimalStyle getDecimalStyle() {
        return this.decimalStyle;
    }

    // The chronology parsed so far wins over the formatter's; ISO is the fallback.
    public Chronology getEffectiveChronology() {
        Chronology chronology = currentParsed().chronology;
        if (chronology == null) {
            Chronology chronology2 = this.chronology;
            return chronology2 == null ? IsoChronology.INSTANCE : chronology2;
        }
        return chronology;
    }

    public boolean isCaseSensitive() {
        return this.caseSensitive;
    }

    public void setCaseSensitive(boolean sensitive) {
        this.caseSensitive = sensitive;
    }

    public boolean charsEqual(char first, char second) {
        if (isCaseSensitive()) {
            return first == second;
        }
        return charsEqualIgnoreCase(first, second);
    }

    /**
     * Comparing both the upper-case and the lower-case mappings lets two characters match when
     * only one of the case conversions maps them to the same character.
     */
    public static boolean charsEqualIgnoreCase(char first, char second) {
        return first == second || Character.toUpperCase(first) == Character.toUpperCase(second) || Character.toLowerCase(first) == Character.toLowerCase(second);
    }

    /**
     * Returns false, rather than indexing past the end, when either region would overrun its
     * sequence: with cs1 = "Hello", offset1 = 3 and length = 3, 6 > 5 gives false. The
     * case-insensitive loop applies the same three tests as charsEqualIgnoreCase.
     */
    public boolean subSequenceEquals(CharSequence cs1, int offset1, CharSequence cs2, int offset2, int length) {
        if (offset1 + length > cs1.length() || offset2 + length > cs2.length()) {
            return false;
        }
        if (!isCaseSensitive()) {
            for (int idx = 0; idx < length; idx++) {
                char ch1 = cs1.charAt(offset1 + idx);
                char ch2 = cs2.charAt(offset2 + idx);
                if (ch1 != ch2 && Character.toUpperCase(ch1) != Character.toUpperCase(ch2) && Character.toLowerCase(ch1) != Character.toLowerCase(ch2)) {
                    return false;
                }
            }
            return true;
        }
        for (int idx2 = 0; idx2 < length; idx2++) {
            if (cs1.charAt(offset1 + idx2) != cs2.charAt(offset2 + idx2)) {
                return false;
            }
        }
        return true;
    }

    public boolean isStrict() {
        return this.strict;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public final Parsed currentParsed() {
        ArrayList arrayList = this.parsedStack;
        return (Parsed) arrayList.get(arrayList.size() - 1);
    }

    public Parsed getCurrent() {
        return currentParsed();
    }

    /**
     * Pushes a copy of the top snapshot so an optional section writes into the copy while the
     * previous state waits one below.
     */
    public void startOptional() {
        this.parsedStack.add(currentParsed().copy());
    }

    /**
     * Must follow a matching startOptional. On success the saved snapshot at size - 2 is dropped
     * and the attempt's copy stays on top; on failure the copy is popped. From [A], startOptional
     * gives [A, A'], then success leaves [A'] and failure leaves [A].
     */
    public void endOptional(boolean successful) {
        if (successful) {
            ArrayList arrayList2 = this.parsedStack;
            arrayList2.remove(arrayList2.size() - 2);
        } else {
            ArrayList arrayList3 = this.parsedStack;
            arrayList3.remove(arrayList3.size() - 1);
        }
    }

    public Long getParsed(TemporalField field) {
        return (Long) currentParsed().fieldValues.get(field);
    }

    /**
     * The new value is stored even when it conflicts. Returns successPos when the field was absent
     * or held the same value, otherwise the complement of errorPos, a negative number: errorPos 5
     * gives ~5 = -6.
     */
    public int setParsedField(TemporalField field, long value, int errorPos, int successPos) {
        Objects2.requireNonNull(field, "field");
        Long old = (Long) currentParsed().fieldValues.put(field, Long.valueOf(value));
        return (old == null || old.longValue() == value) ? successPos : ~errorPos;
    }

    public void setParsed(ZoneId zone) {
        Objects2.requireNonNull(zone, "zone");
        currentParsed().zone = zone;
    }

    /**
     * Records each pending entry as a four-element array of rule, value, error position and
     * success position; the list is created on first use with capacity 2.
     */
    public void addPendingParse(PrinterParserTypes.PendingParser pprule, long value, int errorPos, int successPos) {
        Parsed currentParsed = currentParsed();
        if (currentParsed.pendingEntries == null) {
            currentParsed.pendingEntries = new ArrayList(2);
        }
        currentParsed.pendingEntries.add(new Object[]{pprule, Long.valueOf(value), Integer.valueOf(errorPos), Integer.valueOf(successPos)});
    }

    public void markLeapSecond() {
        currentParsed().leapSecond = true;
    }

    /**
     * Returns the zone taken from the formatter or the source context, not a zone recorded in any
     * Parsed snapshot.
     */
    public static ZoneId getZone(DateTimeParseContext context) {
        return context.zone;
    }

    @Override
    public String toString() {
        return this.currentParsed().toString();
    }
}
