/*
 * Holds a key and the two values that clashed under it, and builds an IllegalArgumentException
 * describing them. The exception is returned, not thrown.
 */
package unnamed;

public final class DuplicateKeyError {
   public final Object key;
   public final Object firstValue;
   public final Object secondValue;

   public DuplicateKeyError(Object key, Object firstValue, Object secondValue) {
      this.key = key;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
   }

   public final IllegalArgumentException createDuplicateKeyException() {
      Object secondValue = this.secondValue;
      Object firstValue = this.firstValue;
      Object key = this.key;
      // String.valueOf prints a null key or value as "null" instead of failing.
      String keyText = String.valueOf(key);
      String firstText = String.valueOf(firstValue);
      String repeatedKeyText = String.valueOf(key);
      String secondText = String.valueOf(secondValue);
      // The sizes are 33 for the prefix plus "=", 5 for " and ", and 1 for the second "=". For
      // example, key 1 with values a and b gives "Multiple entries with same key: 1=a and 1=b".
      StringBuilder builder = new StringBuilder(keyText.length() + 33 + firstText.length() + 5 + repeatedKeyText.length() + 1 + secondText.length());
      builder.append("Multiple entries with same key: ");
      builder.append(keyText);
      builder.append("=");
      builder.append(firstText);
      builder.append(" and ");
      builder.append(repeatedKeyText);
      builder.append("=");
      builder.append(secondText);
      return new IllegalArgumentException(builder.toString());
   }
}
