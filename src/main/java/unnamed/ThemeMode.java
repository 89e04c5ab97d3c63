/*
 * Theme choice of system, light or dark, with one check per constant.
 */
package unnamed;

public enum ThemeMode {
   System,
   Light,
   Dark;

   /**
    * Built once from values(), so getEntries always returns the same list.
    */
   private static final EnumEntryList $ENTRIES = EnumEntryLists.of(values());

   public static EnumEntryList getEntries() {
      return $ENTRIES;
   }

   public final boolean isDark() {
      return this == Dark;
   }

   public final boolean isLight() {
      return this == Light;
   }

   public final boolean isSystem() {
      return this == System;
   }
}
