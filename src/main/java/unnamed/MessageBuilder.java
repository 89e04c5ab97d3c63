package unnamed;

public final class MessageBuilder {

    private MessageBuilder() {
    }

    /**
     * Joins the parts into one message and reports it.
     */
    public static String build(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        String message = builder.toString();
        ErrorReporter.report(message);
        return message;
    }
}
