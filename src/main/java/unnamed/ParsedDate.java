package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A date read from the API; hasTime is false when the text held only a date.
 */
public final class ParsedDate {

    private final GregorianCalendar calendar;
    private final boolean hasTime;

    public ParsedDate(GregorianCalendar calendar, boolean hasTime) {
        this.calendar = calendar;
        this.hasTime = hasTime;
    }

    public GregorianCalendar getCalendar() {
        return calendar;
    }

    public boolean hasTime() {
        return hasTime;
    }

    public Calendar toCalendar() {
        return calendar;
    }
}
