/*
 * Contract to report an item's view type by position and bind a View to that item.
 */
package unnamed;

import android.view.View;

public interface ItemViewBinder {
    int getItemType(int position);
    void bindView(int position, View view);
}
