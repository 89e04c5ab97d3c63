/*
 * Manages list fields stored at raw offsets inside objects, read and written through FieldAccess.
 * makeImmutableListAt freezes the list at an offset. mergeListsAt appends the list held by one
 * object to the list in another, first swapping read-only or unsuitable lists for growable ones
 * sized to hold both.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzmm;
import com.google.android.gms.internal.contextmanager.zzmw;
import com.google.android.gms.internal.contextmanager.zzmx;
import com.google.android.gms.internal.contextmanager.zzos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldSchema extends FieldSchema2 {
  public static final Class UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.EMPTY_LIST).getClass();

  public ListFieldSchema(SchemaFactory factory) {
    super(null);
  }

  @Override
  public final void makeImmutableListAt(Object value, long offset) {
    // Each list kind is frozen its own way: zzmx swaps in its zze result, lists already of the
    // unmodifiable class stay as they are, and marked zzmm lists are changed in place after a zzc
    // check. Anything else is wrapped by Collections.unmodifiableList.
    Object object = (List) FieldAccess.getObject(value, offset);

    if (object instanceof zzmx) {
      object = ((zzmx) object).zze();
    } else {
      if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(object.getClass())) {
        return;
      }

      if ((object instanceof MutableMarker) && (object instanceof zzmm)) {
        zzmm marker = (zzmm) object;
        if (marker.zzc()) {
          marker.zzb();
        }
        return;
      }

      object = Collections.unmodifiableList((List<? extends Object>) object);
    }

    FieldAccess.putObject(value, offset, object);
  }

  @Override
  public final void mergeListsAt(Object source, Object to, long offset) {
    List from = (List) FieldAccess.getObject(to, offset);
    int size = from.size();

    List list = (List) FieldAccess.getObject(source, offset);
    // An empty destination is replaced by a fresh empty list of the matching kind, sized for the
    // incoming elements.
    if (list.isEmpty()) {
      if ((list instanceof zzmx)) {
        list = new zzmw(size);
      } else if ((list instanceof MutableMarker) && (list instanceof zzmm)) {
        list = ((zzmm) list).zzd(size);
      } else {
        list = new ArrayList(size);
      }
      FieldAccess.putObject(source, offset, list);
    } else {
      // Read-only and zzos lists are copied into growable ones with room for both parts, and the
      // copy is written back before merging.
      if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
        ArrayList arrayList = new ArrayList(list.size() + size);
        arrayList.addAll(list);
        FieldAccess.putObject(source, offset, arrayList);

        list = arrayList;
      } else if ((list instanceof zzos)) {
        zzmw merged = new zzmw(list.size() + size);
        merged.addAll(merged.size(), (zzos) list);
        FieldAccess.putObject(source, offset, merged);

        list = merged;
      } else {
        if ((list instanceof MutableMarker) && (list instanceof zzmm) && ! ((zzmm) list).zzc()) {
          list = ((zzmm) list).zzd(list.size() + size);
          FieldAccess.putObject(source, offset, list);
        }
      }
    }

    // Example: destination [a] and other [b] become [a, b]. An empty destination ends up holding
    // the other object's list itself, since targetSize is 0 and from is written back unchanged.
    int targetSize = list.size();
    int sourceSize = from.size();

    if (targetSize > 0 && sourceSize > 0) {
      list.addAll(from);
    }

    if (targetSize > 0) {
      from = list;
    }

    FieldAccess.putObject(source, offset, from);
  }
}
