package unnamed;

/**
 * Output target that accepts plain messages, or a key, a value and a data object.
 */
public interface LogSink {
    void logMessage(String str);

    void logWithData(String key, String value, Object data);
}
