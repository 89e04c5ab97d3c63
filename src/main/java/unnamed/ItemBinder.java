/*
 * A PagerAdapter that builds one plain View for each item. The subclass supplies createView and
 * bind, while this class adds and removes the views in the container and treats every page as
 * stale whenever the data changes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter of plain views: each page's view is made by createView and filled by bind.
 */
public abstract class ItemBinder extends PagerAdapter {

    private final List<Object> items = new ArrayList<>();

    public abstract View createView(ViewGroup parent, int viewType);

    public abstract void bind(View itemView, Object data);

    /**
     * The new items are copied in, and newItems must not be null.
     */
    public void setItems(List<?> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged, so each page is rebound with the new items.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view type is always 0, so createView cannot tell pages apart by type.
        View view = createView(container, 0);
        bind(view, items.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page's view and its key
        // are the same object.
        return view == object;
    }
}
