package unnamed;

/**
 * One date split into the texts a date card shows.
 */
public final class DateParts {

    private final String year;
    private final String month;
    private final String day;
    private final String weekday;
    private final String timeText;
    private final String zoneLabel;
    private final boolean farFuture;

    public DateParts(String year, String month, String day, String weekday, String timeText, String zoneLabel,
            boolean farFuture) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.weekday = weekday;
        this.timeText = timeText;
        this.zoneLabel = zoneLabel;
        this.farFuture = farFuture;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getWeekday() {
        return weekday;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getZoneLabel() {
        return zoneLabel;
    }

    public boolean isFarFuture() {
        return farFuture;
    }

    /**
     * The month, shown above the day.
     */
    public String getTopText() {
        return month;
    }

    public String dayOfMonthText() {
        return day;
    }

    public String monthName() {
        return month;
    }

    /**
     * The weekday as the parts were made: short when the range was split with abbreviated
     * weekdays, which is how the date cards ask for it.
     */
    public String weekdayShort() {
        return weekday;
    }

    public String weekdayFull() {
        return weekday;
    }

    public boolean isWeekdayFull() {
        return false;
    }

    /**
     * Shown below the day: the weekday, or the year for a date far ahead.
     */
    public String getBottomText() {
        return farFuture ? year : weekday;
    }
}
