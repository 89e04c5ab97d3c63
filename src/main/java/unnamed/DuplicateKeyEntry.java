package unnamed;

/**
 * Holds a key with two values given for it and builds the matching duplicate-key exception.
 */
public final class DuplicateKeyEntry {

  public DuplicateKeyEntry(Object key, Object oldValue, Object newValue) {
    this.key = key;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public final IllegalArgumentException duplicateKeyException() {
    // The message names the key twice, e.g. "Multiple entries with same key: a=1 and a=2".
    return new IllegalArgumentException(
        "Multiple entries with same key: " + key + "=" + oldValue + " and " + key + "=" + newValue);
  }

  public final Object key;
  public final Object oldValue;
  public final Object newValue;
}
