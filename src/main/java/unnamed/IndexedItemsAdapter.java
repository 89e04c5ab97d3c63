/*
 * Supplies IndexedItemsBase with items built lazily per index, each a MapEntry2 reading the same
 * source at that index.
 */
package unnamed;

import java.util.Objects;

public final class IndexedItemsAdapter extends IndexedItemsBase {
  public final ItemsSource source;

  public IndexedItemsAdapter(ItemsSource source) {
    super(source, null);
    this.source = (ItemsSource) Objects.requireNonNull(source);
  }

  @Override
  public final Object createItem(int index) {
    return new MapEntry2(this.source, index);
  }
}
