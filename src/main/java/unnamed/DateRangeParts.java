package unnamed;

/**
 * The parts of a date range; end is null for a single date.
 */
public final class DateRangeParts {

    private final DateParts start;
    private final DateParts end;

    public DateRangeParts(DateParts start, DateParts end) {
        this.start = start;
        this.end = end;
    }

    public DateParts getStart() {
        return start;
    }

    public DateParts getEnd() {
        return end;
    }
}
