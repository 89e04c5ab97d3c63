/*
 * Row model for a list. A ListItem carries a title, an optional subtitle and an integer type, and
 * a TitleItem carries only a title. Both are value objects whose equals, hashCode and toString
 * cover every field, so two rows with the same content compare equal.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ListEntry {
   public ListEntry(DefaultConstructorMarker marker) {
      this();
   }

   public ListEntry() {
   }

   public static final class ListItem extends ListEntry {
      public final String title;
      public final String subtitle;
      public final int type;

      public ListItem(String title, String subtitle, int type) {
         super(null);
         this.title = title;
         this.subtitle = subtitle;
         this.type = type;
      }

      public final String getSubtitle() {
         return this.subtitle;
      }

      public final String getTitle() {
         return this.title;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ListEntry.ListItem)) {
            return false;
         } else {
            ListEntry.ListItem item = (ListEntry.ListItem) other;
            // Fields are compared in the order title, subtitle, type, and the first mismatch
            // returns false.
            if (!Intrinsics.areEqual(this.title, item.title)) {
               return false;
            } else if (!Intrinsics.areEqual(this.subtitle, item.subtitle)) {
               return false;
            } else {
               return this.type == item.type;
            }
         }
      }

      public int hashCode() {
         // The title is hashed without a null check, while a null subtitle counts as 0. For
         // example, title "a" (hash 97), a null subtitle and type 2 give (97*31 + 0)*31 + 2 =
         // 93219.
         int result = this.title.hashCode() * 31;
         String subtitle = this.subtitle;
         return (result + (subtitle == null ? 0 : subtitle.hashCode())) * 31 + this.type;
      }

      public String toString() {
         return "ListItem(title=" + this.title + ", subtitle=" + this.subtitle + ", type=" + this.type + ")";
      }
   }

   public static final class TitleItem extends ListEntry {
      public final String title;

      public TitleItem(String title) {
         super(null);
         this.title = title;
      }

      public final String getTitle() {
         return this.title;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ListEntry.TitleItem)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.title, ((ListEntry.TitleItem) other).title);
         }
      }

      public int hashCode() {
         // The hash is the title's alone, consistent with equals comparing only the title.
         return this.title.hashCode();
      }

      public String toString() {
         return "TitleItem(title=" + this.title + ")";
      }
   }
}
