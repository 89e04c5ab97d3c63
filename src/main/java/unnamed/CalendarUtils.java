package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public abstract class CalendarUtils {
    /**
     * Converts the given date-time to a <code>GregorianCalendar</code> in the matching time zone,
     * using Monday as the first day of the week and four days as the minimal first week.
     *
     * @return the calendar, or null if the millisecond value could not be computed
     */
    public static GregorianCalendar toCalendar(ZonedDateTimeValue zdt) {
        TimeZone timeZone = toTimeZone(zdt.getZone());
        GregorianCalendar cal = new GregorianCalendar(timeZone);
        // Using Date(Long.MIN_VALUE) as the change date makes the calendar proleptic Gregorian,
        // with no Julian cutover.
        cal.setGregorianChange(new Date(Long.MIN_VALUE));
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // A Monday start with four minimal days gives ISO-8601 week numbering.
        cal.setMinimalDaysInFirstWeek(4);
        try {
            cal.setTimeInMillis(zdt.toInstant().toEpochMilli());
            return cal;
        } catch (ArithmeticException ex) {
            ExceptionUtils3.rethrowAsIllegalArgument(ex);
            return null;
        }
    }

    /**
     * Creates an instant from the time in milliseconds of the given <code>Calendar</code>.
     */
    public static InstantValue toInstant(Calendar c) {
        long millis = c.getTimeInMillis();
        return InstantValue.ofEpochMilli(millis);
    }

    /**
     * Offset ids become GMT ids, for example "+02:00" becomes "GMT+02:00", and "Z" becomes "UTC".
     * TimeZone.getTimeZone falls back to GMT for ids it does not recognize.
     */
    public static TimeZone toTimeZone(ZoneId zone) {
        String id = zone.getId();
        if (id.startsWith("+") || id.startsWith("-")) {
            id = "GMT" + id;
        } else if (id.equals("Z")) {
            id = "UTC";
        }
        return TimeZone.getTimeZone(id);
    }
}
