/*
 * Wraps a Map of tags and derives equality and hashing from it. The constructor stores the given
 * map as is, while Companion.of passes the map through e.b first; EMPTY is built from pd7.h() when
 * the class is initialized.
 */
package unnamed;

import java.util.Map;

public final class Tags {
   public static final Tags.Companion Companion = new Tags.Companion();
   public static final Tags EMPTY;
   public final Map tags;

   public Tags(Map tags) {
      super();
      this.tags = tags;
   }

   static {
      EMPTY = new Tags(pd7.h());
   }

   public final Map getTags() {
      return this.tags;
   }

   @Override
   public String toString() {
      return "Tags(tags=" + this.tags + ')';
   }

   @Override
   public int hashCode() {
      return this.tags.hashCode();
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Tags)) {
         return false;
      } else {
         Tags otherTags = (Tags)other;
         // Equality is decided by tb6.e on the two maps, while hashCode uses the map's own
         // hashCode.
         return tb6.e(this.tags, otherTags.tags);
      }
   }

   public static final class Companion {
      public final Tags of(Map tags) {
         return new Tags(e.b(tags));
      }

      public Companion() {
      }
   }
}
