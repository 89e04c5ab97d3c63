/*
 * A text view that takes its line height from a text appearance style, and only does so while the
 * he7.b theme check on qn9.f0 passes, which defaults to true. The constructor reads the view's
 * attributes and default style. If neither lr9.d5 nor lr9.e5 is set there, it looks up the text
 * appearance id in lr9.c5 and reads the line height from lr9.Z4 or lr9.a5 in that appearance.
 * setTextAppearance repeats that lookup for each appearance that is applied later.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LineHeightTextView extends AppCompatTextView {

  public static boolean isMaterialThemeEnabled(Context context) {
    return he7.b(context, qn9.f0, true);
  }

  @Override
  public void setTextAppearance(Context context, int textAppearanceId) {
    // The superclass applies the appearance first, so the line height set below is the last one
    // applied.
    super.setTextAppearance(context, textAppearanceId);

    if (isMaterialThemeEnabled(context)) {
      applyLineHeight(context.getTheme(), textAppearanceId);
    }
  }


  public LineHeightTextView(Context context, final AttributeSet attrs) {
    // Uses the platform textViewStyle as the default style attribute, so themed TextView defaults
    // still apply.
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public LineHeightTextView(
      Context context,
      final AttributeSet attrs,
      final int defStyleAttr
  ) {
    super(lf7.c(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);

    // Runs after super has finished, because it reads getContext() and calls setLineHeight on the
    // built view.
    applyLineHeightFromAttributes(attrs, defStyleAttr, 0);
  }


  // Returns the first dimension found among the given attributes, or -1
  public static int getFirstResourceId(Context context, TypedArray arr, int... lineHeightAttrArr) {
    int result = -1;
    // Stops at the first attribute that resolves to zero or more. For example, if the first gives
    // -1 and the second gives 24, the result is 24.
    for (int i = 0; i < lineHeightAttrArr.length && result < 0; i++)
      result = xe7.c(context, arr, lineHeightAttrArr[i], -1);
    return result;
  }

  public static boolean hasLineHeightAttribute(
      Context context,
      Resources.Theme theme,
      final AttributeSet attrs,
      final int defStyleAttr,
      final int defStyleRes
  ) {
    final TypedArray appearanceArr = theme.obtainStyledAttributes(
        attrs,
        lr9.b5,
        defStyleAttr,
        defStyleRes
    );
    int lineHeightStyleId = getFirstResourceId(
        context,
        appearanceArr,
        lr9.d5,
        lr9.e5
    );
    // Recycled only after the value has been read; reading a recycled TypedArray is not allowed.
    appearanceArr.recycle();

    return (lineHeightStyleId != -1);
  }

  public static int resolveStyleResourceId(
      Resources.Theme theme,
      final AttributeSet attrs,
      final int defStyleAttr,
      final int defStyleRes
  ) {
    final TypedArray appearanceArr = theme.obtainStyledAttributes(
        attrs,
        lr9.b5,
        defStyleAttr,
        defStyleRes
    );
    int styleId = appearanceArr.getResourceId(
        lr9.c5,
        -1
    );
    appearanceArr.recycle();

    return styleId;
  }

  public final void applyLineHeight(Resources.Theme theme, int styleId) {
    final TypedArray appearanceArr = theme.obtainStyledAttributes(
        styleId,
        lr9.X4
    );
    int lineHeightStyleId = getFirstResourceId(
        getContext(),
        appearanceArr,
        lr9.Z4,
        lr9.a5
    );
    appearanceArr.recycle();

    // A resolved value of 0 is still applied; only -1, meaning nothing was found, is skipped.
    if (lineHeightStyleId >= 0) setLineHeight(lineHeightStyleId);
  }

  public final void applyLineHeightFromAttributes(
      final AttributeSet attrs,
      final int defStyleAttr,
      final int defStyleRes
  ) {
    Context context = getContext();

    if (isMaterialThemeEnabled(context)) {
      Resources.Theme theme = context.getTheme();
      //An explicitly declared line height trumps the text appearance
      boolean hasLineHeightAttr = hasLineHeightAttribute(
          context,
          theme,
          attrs,
          defStyleAttr,
          defStyleRes
      );
      // A line height set directly in the attributes or default style wins, so the appearance is
      // not consulted.
      if (!hasLineHeightAttr) {
        int styleResId = resolveStyleResourceId(
            theme,
            attrs,
            defStyleAttr,
            defStyleRes
        );
        // -1 means no text appearance was referenced, so there is nothing to read.
        if (styleResId != -1) applyLineHeight(theme, styleResId);
      }
    }
  }
}
