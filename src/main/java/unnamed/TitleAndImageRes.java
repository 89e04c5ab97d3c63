/*
 * Immutable value holding a title resource id, an image resource id and a vector flag, with
 * equals, hashCode and toString built over all three.
 */
package unnamed;

public final class TitleAndImageRes {
    public final int titleRes;
    public final int imageRes;
    public final boolean isVector;

    public TitleAndImageRes(int titleRes, int imageRes, boolean isVector) {
      this.titleRes = titleRes;
      this.imageRes = imageRes;
      this.isVector = isVector;
   }

    public final int getImageRes() {
      return this.imageRes;
   }

    public final int getTitleRes() {
      return this.titleRes;
   }

    public final boolean isVector() {
      return this.isVector;
   }

   /**
    * Equal only when all three fields match; the class is final, so instanceof admits no
    * subclasses.
    */
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof TitleAndImageRes)) {
         return false;
      }
      TitleAndImageRes that = (TitleAndImageRes) other;
      if (this.titleRes != that.titleRes) {
         return false;
      }
      if (this.imageRes != that.imageRes) {
         return false;
      }
      return this.isVector == that.isVector;
   }

    public int hashCode() {
        // For example, titleRes 1, imageRes 2 and isVector true give (1*31+2)*31+1231 = 2254, as
        // Boolean.hashCode(true) is 1231.
        return ((Integer.hashCode(titleRes) * 31) + Integer.hashCode(imageRes)) * 31
                + Boolean.hashCode(isVector);
   }

    public String toString() {
        // The text begins with TitleResAndImageRes rather than the class name.
        return "TitleResAndImageRes(titleRes=" + titleRes + ", imageRes=" + imageRes + ", isVector=" + isVector + ")";
   }
}
