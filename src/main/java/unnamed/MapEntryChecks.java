/*
 * Checks one map entry: a null key is reported through ErrorLogger and the value is then left
 * unchecked; a non-null key with a null value throws NullPointerException.
 */
package unnamed;

public abstract class MapEntryChecks {
  public static void checkEntry(Object key, Object value) {
    if (key == null) {
      ErrorLogger.report("null key in entry: null=" + value);
      return;
    }
    if (value == null) {
      throw new NullPointerException("null value in entry: " + key + "=null");
    }
  }
}
