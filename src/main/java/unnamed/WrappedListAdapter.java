/*
 * List adapter over a zbbi whose item count is taken from size() once, at construction; getItem
 * reads by index.
 */
package unnamed;

import com.google.android.gms.internal.auth_api.zbbi;

public final class WrappedListAdapter extends BaseListAdapter {

	public final zbbi items;

	public WrappedListAdapter(final zbbi items, final int layoutResId) {
		super(items.size(), layoutResId);
		this.items = items;
	}

	@Override
	public final Object getItem(final int index) {
		return this.items.get(index);
	}
}
