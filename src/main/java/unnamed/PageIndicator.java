/*
 * Draws a row of clickable dot TextViews for a ViewPager and keeps the highlighted dot in step
 * with the current page. addDots builds the dots in a given LinearLayout and registers
 * pageChangeListener, whose onPageSelected calls selectDot. Tapping a dot sets the pager's current
 * item. Colors and pixel sizes are resolved once in the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.elvavik.R;

public class PageIndicator {
    public int dotCount;
    public TextView[] dotViews;
    public ViewPager viewPager;
    public int selectedColor;
    public int unselectedColor;
    public int dotTextSize;
    public int dotMargin;
    public String dotText;
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPx) {}

        @Override
        public void onPageScrollStateChanged(int state) {}
        @Override
        public void onPageSelected(int position) {
            selectDot(position);
        }
    };

    public PageIndicator(Context context, ViewPager viewPager) {
        // Defaults to the app's ACCENT color for the selected dot and a gray for the others.
        this(context, viewPager, R.color.ACCENT, android.R.color.darker_gray);
    }

    public PageIndicator(Context context, ViewPager viewPager, int selectedColorResId, int unselectedColorResId) {
        this.viewPager = viewPager;
        selectedColor = ContextCompat.getColor(context, selectedColorResId);
        unselectedColor = ContextCompat.getColor(context, unselectedColorResId);
        // Sizes are converted to pixels here, which is why addDots sets the text size with
        // COMPLEX_UNIT_PX.
        dotTextSize = AndroidUiUtils.dpToPx(context.getResources(), 15);
        dotMargin = AndroidUiUtils.dpToPx(context.getResources(), 4);
        dotText = "";
    }

    public void addDots(LinearLayout linearLayout, int count) {
        // Removes the dots from an earlier call so that repeated calls replace them instead of
        // appending; only views in this layout are removed.
        if (dotViews != null && dotViews.length > 0) {
            for (TextView dot : dotViews) {
                linearLayout.removeView(dot);
            }
        }
        dotCount = count;
        dotViews = new TextView[dotCount];

        // A single LayoutParams instance is shared by every dot, with the margin on both sides, so
        // neighbouring dots sit 2 × dotMargin apart.
        LinearLayout.LayoutParams lpTextView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTextView.weight = 0.0F;
        lpTextView.setMargins(dotMargin, 0, dotMargin, 0);

        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new TextView(viewPager.getContext());
            dotViews[i].setText(dotText);
            dotViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, dotTextSize);
            dotViews[i].setLayoutParams(lpTextView);
            dotViews[i].setTypeface(null, Typeface.BOLD);
            // The tag stores the dot's index, which the click handler reads back to choose the
            // page.
            dotViews[i].setTag(i);
            dotViews[i].setOnClickListener(view -> {
                int position = (Integer) view.getTag();
                viewPager.setCurrentItem(position);
            });

            // The first dot starts highlighted whatever the pager's current item is.
            dotViews[i].setTextColor(i == 0 ? selectedColor : unselectedColor);
            linearLayout.addView(dotViews[i], lpTextView);
        }

        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Requires addDots to have run, since dotViews is null before that; position must also be
     * below dotCount or the array access fails.
     */
    public void selectDot(int position) {
        for (int i = 0; i < dotCount; i++) {
            dotViews[i].setTextColor(unselectedColor);
        }

        dotViews[position].setTextColor(selectedColor);
    }
}
