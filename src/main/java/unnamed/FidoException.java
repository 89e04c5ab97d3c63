package unnamed;

import com.google.android.gms.internal.fido.zzaf;

/**
 * An exception created from a {@link zzaf} error.
 */
public final class FidoException extends Exception {

  /**
   * Creates a new {@link FidoException} with the given error code and no message.
   */
  public FidoException(zzaf errorCode) {
    // The message and cause both stay null.
    super();
  }
}
