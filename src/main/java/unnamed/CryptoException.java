package unnamed;

import java.security.GeneralSecurityException;

public final class CryptoException extends RuntimeException {
  /**
   * Constructs an instance with the given {@code message} and {@code cause}.
   *
   * @param message the detail message (which is saved for later retrieval by the {@link
   *     #getMessage()} method).
   * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method).
   */
  public CryptoException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Constructs an instance with the given {@code message}.
   *
   * @param message The detail message of this {@link CryptoException}.
   */
  public CryptoException(String message) {
    super(message);
  }

  /** Constructs an instance with the given {@code cause}. */
  public CryptoException(Throwable cause) {
    super(cause);
  }

  public interface CheckedSupplier<T> {
    T get() throws GeneralSecurityException;
  }

  /** Convert {@code callable} to a function returning a value of type {@code T}. */
  public static <T> T callUnchecked(CheckedSupplier<T> callable) {
    try {
      return callable.get();
    } catch (Exception e) {
      throw new CryptoException(e);
    }
  }
}
