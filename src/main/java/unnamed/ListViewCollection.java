/*
 * Wraps a zzcj list as an AbstractListView. getDelegate exposes the list and createMapView wraps
 * this view in a MapViewAdapter. Both iterator and listIterator start a list iterator at index 0
 * on getList().
 */
package unnamed;

import com.google.android.gms.internal.fido.zzcc;
import com.google.android.gms.internal.fido.zzcd;
import com.google.android.gms.internal.fido.zzcj;
import com.google.android.gms.internal.fido.zzdc;

import java.util.Iterator;

public final class ListViewCollection extends AbstractListView {
    public final zzcj delegate;

    public ListViewCollection(zzcj list) {
        this.delegate = list;
    }

    @Override
    public final Iterator iterator() {
        return getList().listIterator(0);
    }

    @Override
    public final zzcc createMapView() {
        return new MapViewAdapter(this);
    }

    @Override
    public final zzcd getDelegate() {
        return this.delegate;
    }

    @Override
    public final zzdc listIterator() {
        return getList().listIterator(0);
    }
}
