package unnamed;

import java.security.GeneralSecurityException;

/**
 * Creates primitives for key set entries.
 */
public interface KeyManager {
  /**
   * Passed to getPrimitive, which calls it to build the object for one keyset entry at a time.
   */
  public static interface PrimitiveFactory {
    /** Returns the primitive corresponding to {@code entry}. */
    public Object create(KeysetInfo.Entry entry) throws GeneralSecurityException;
  }

  /** @return the class of the primitive implemented by this KeyManager. */
  public Class getPrimitiveClass();

  /**
   * @return the primitive built from {@code serialized} with the help of {@code taskFactory}.
   */
  public Object getPrimitive(KeysetInfo serialized, KeyContext bitArray,
                        PrimitiveFactory taskFactory)
      throws GeneralSecurityException;
  /** @return the key class managed by this manager. */
  public Class getKeyClass();
}
