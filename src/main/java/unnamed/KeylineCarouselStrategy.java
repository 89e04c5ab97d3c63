/*
 * Computes a keyline arrangement for a carousel from the container size, the child's measured size
 * and its margins. It derives small, medium and large item sizes, builds candidate counts and asks
 * o30.c for an arrangement; when the arrangement holds more items than paddingValues.a(),
 * shiftKeylineCounts lowers its counts and the arrangement is rebuilt from them. keylineShift
 * keeps the arrangement's e() from the last g call, and h compares positions against it.
 */
package unnamed;

import android.view.View;

import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.RecyclerView;

public final class KeylineCarouselStrategy extends zd1 {
   /**
    * Set by each g call, so h reflects the arrangement computed most recently.
    */
   public int keylineShift = 0;
   public static final int[] MULTI_BROWSE_START_COUNTS = new int[]{1};
   public static final int[] MULTI_BROWSE_END_COUNTS = new int[]{1, 0};

   @Override
   public com.google.android.material.carousel.b g(kd1 paddingValues, View child) {
      float containerSize = paddingValues.g();
      // When f() is true, the container size, the margins and the child size all switch from g(),
      // top/bottom margins and height to k(), left/right margins and width.
      if (paddingValues.f()) {
         containerSize = (float) paddingValues.k();
      }

      RecyclerView.LayoutParams childLp = (RecyclerView.LayoutParams)child.getLayoutParams();
      float targetChildMargin = (float)(childLp.topMargin + childLp.bottomMargin);
      float childSize = (float)child.getMeasuredHeight();
      if (paddingValues.f()) {
         targetChildMargin = (float)(childLp.leftMargin + childLp.rightMargin);
         childSize = (float)child.getMeasuredWidth();
      }

      // Small and medium sizes are d() and c() plus margins, and medium is raised to small if it
      // is smaller.
      float smallestSize = this.d() + targetChildMargin;
      float mediumSize = this.c() + targetChildMargin;
      if (mediumSize < smallestSize) {
         mediumSize = smallestSize;
      }

      // The large size is the child plus its margins, capped at the container size.
      float largestSize = Math.min(childSize + targetChildMargin, containerSize);
      // The margin is added again to both bounds; e.g. margin 10, child 300, small 50, medium 100
      // gives 10+100=110, clamped to [60, 110], so 110.
      float mediumSizeWithMargin = MathUtils.clamp(targetChildMargin + childSize / 3.0F,
              smallestSize + targetChildMargin, mediumSize + targetChildMargin);
      // Midpoint of the large and clamped medium sizes: 310 and 110 give 210.
      float largeSizeWithMargin = (largestSize + mediumSizeWithMargin) / 2.0F;
      int[] smallCounts = MULTI_BROWSE_START_COUNTS;
      // A container smaller than two small items uses zero small items.
      if (containerSize < smallestSize * 2.0F) {
         smallCounts = new int[]{0};
      }

      int[] largeCounts = MULTI_BROWSE_END_COUNTS;
      // When n() is 1, both count arrays are passed through zd1.a before use.
      if (paddingValues.n() == 1) {
         smallCounts = zd1.a(smallCounts);
         largeCounts = zd1.a(largeCounts);
      }

      // The space left after the large and small allowances, divided by the large size and
      // floored, but never below 1.
      int maxSmallCount = (int) Math.max(1.0,
              Math.floor((containerSize - com.google.android.material.carousel.a.i(largeCounts) * largeSizeWithMargin
                      - com.google.android.material.carousel.a.i(smallCounts) * mediumSize) / largestSize));
      // For example, container 1000 and large size 310 give ceil(3.23) = 4.
      int maxLargeCount = (int)Math.ceil((double)(containerSize / largestSize));
      // The counts descend from maxLargeCount in maxLargeCount - maxSmallCount + 1 steps; 4 and 2
      // give [4, 3, 2].
      int largeCountLimit = maxLargeCount - maxSmallCount + 1;
      int[] mediumCounts = new int[largeCountLimit];

      for(int i = 0; i < largeCountLimit; ++i) {
         mediumCounts[i] = maxLargeCount - i;
      }

      o30 keylines = o30.c(
              containerSize, mediumSizeWithMargin, smallestSize,
              mediumSize, smallCounts, largeSizeWithMargin,
              largeCounts, largestSize, mediumCounts
      );
      // Read before any reduction, so h compares against the unreduced value.
      this.keylineShift = keylines.e();
      // The rebuild happens only when shiftKeylineCounts reports a reduction, and it uses the
      // adjusted c and d and the existing g as single-entry counts.
      if (this.shiftKeylineCounts(keylines, paddingValues.a())) {
         keylines = o30.c(
                 containerSize, mediumSizeWithMargin, smallestSize,
                 mediumSize, new int[]{keylines.c},
                 largeSizeWithMargin, new int[]{keylines.d},
                 largestSize, new int[]{keylines.g}
         );
      }

      return com.google.android.material.carousel.a.d(child.getContext(), targetChildMargin, containerSize, keylines, paddingValues.n());
   }

   @Override
   public boolean h(kd1 paddingValues, int index) {
      // True when index and a() fall on opposite sides of keylineShift; with shift 5, index 3 and
      // a() 7 give true, while index 3 and a() 4 give false.
      return index < this.keylineShift && paddingValues.a() >= this.keylineShift ||
              index >= this.keylineShift && paddingValues.a() < this.keylineShift;
   }

   // Lowers the arrangement's counts until it holds no more items than are available.
   public boolean shiftKeylineCounts(o30 keylines, int itemCount) {
      // Each unit of excess takes one from c while it is positive, else one from d while it
      // exceeds 1, else nothing; e.g. e() 6, 4 items, c 1, d 3 ends with c 0, d 2.
      int keylineShift = keylines.e() - itemCount;
      // Computed before the loop changes c and d: true only when there is excess and c or d can be
      // lowered at the start.
      boolean preferStartAdjustment = keylineShift > 0 && (keylines.c > 0 || keylines.d > 1);

      while(true) {
         if (keylineShift <= 0) {
            return preferStartAdjustment;
         }

         if (keylines.c > 0) {
            --keylines.c;
         } else if (keylines.d > 1) {
            --keylines.d;
         }

         --keylineShift;
      }
   }
}
