package unnamed;

import java.security.GeneralSecurityException;

/**
 * Interface for symmetric key ciphers.
 */
public interface SymmetricCipher {
  /**
   * Failures surface as the checked GeneralSecurityException, which callers must handle.
   */
  byte[] decrypt(byte[] data) throws GeneralSecurityException;

  void setKeyAndIv(byte[] key, byte[] iv);
}
