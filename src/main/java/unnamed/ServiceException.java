/*
 * Exception that records which of three ServiceErrorType values caused it. Only one constructor
 * passes a message to ExceptionBase.
 */
package unnamed;

public class ServiceException extends ExceptionBase {
    public enum ServiceErrorType {
        BAD_CONFIG,
        UNAVAILABLE,
        TOO_MANY_REQUESTS
    }

    public final ServiceErrorType errorType;

    public ServiceException(String message, ServiceErrorType errorType) {
        super(message);
        this.errorType = errorType;
    }

    public ServiceException(ServiceErrorType errorType) {
        this.errorType = errorType;
    }
}
