/*
 * Presents an ItemsSource's keys as a Set. clear, contains and size act directly on the source.
 * When the source has a delegate Map, iteration and removal go through that map's key set.
 * Otherwise keys are read by index through keyAt. In that case remove succeeds when removeEntry
 * returns something other than ItemsSource.notFound().
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapKeySetView extends AbstractSet {
	public final ItemsSource map;

	public MapKeySetView(ItemsSource map, byte[] bArr) {
		super();
		Objects.requireNonNull(map);
		this.map = map;
	}

	@Override
	public final void clear() {
		this.map.clear();
	}

	@Override
	public final boolean contains(Object object) {
		return this.map.containsKey(object);
	}

	@Override
	public final Iterator iterator() {
		ItemsSource map = this.map;

		Map delegate = map.getDelegate();
		if (delegate != null) {
			return delegate.keySet().iterator();
		}

		return new IndexedItemsBase(map, null) {
			@Override
			public Object createItem(int index) {
				return map.keyAt(index);
			}
		};
	}

	@Override
	public final boolean remove(Object key) {
		ItemsSource map = this.map;

		Map delegate = map.getDelegate();
		if (delegate != null) {
			return delegate.keySet().remove(key);
		}

		return map.removeEntry(key) != ItemsSource.notFound();
	}

	@Override
	public final int size() {
		return this.map.size();
	}
}
