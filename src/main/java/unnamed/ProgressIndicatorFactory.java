/*
 * Builds an ItemFactory for ProgressViewHolder rows whose indeterminate spinner is tinted with a
 * given colour.
 */
package unnamed;

import android.graphics.PorterDuff;

import androidx.core.content.ContextCompat;

public abstract class ProgressIndicatorFactory {

  public static ItemFactory createIndicatorItem(int indicatorColour) {
    return ItemFactory.createWithBinder(
        ProgressViewHolder.class,
        parent -> {
          ProgressViewHolder holder = ProgressViewHolder.create(parent);
          // indicatorColour is a colour resource id, resolved through each holder's own context.
          // SRC_IN keeps the drawable's shape and replaces its colours.
          holder.getProgressBar()
              .getIndeterminateDrawable()
              .setColorFilter(
                  ContextCompat.getColor(
                      holder.itemView.getContext(),
                      indicatorColour
                  ),
                  PorterDuff.Mode.SRC_IN
              );
          return holder;
        },
        null
    );
  }

}
