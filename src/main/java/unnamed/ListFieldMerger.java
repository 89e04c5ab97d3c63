/*
 * Clears and merges list fields read at a raw offset inside message objects through UnsafeAccess.
 * When both lists are non-empty, the source is appended to the target, which is first replaced by
 * zzh(total) if j() is false.
 */
package unnamed;

import com.google.android.gms.internal.places.zzbh;

import java.util.List;

/**
 * Helpers for the message merger.
 */
public final class ListFieldMerger extends FieldAccessor {

  public static zzbh getListField(Object message, long offset) {
    return (zzbh) UnsafeAccess.getObject(message, offset);
  }

  public ListFieldMerger() {
    super(null);
  }

  @Override
  public final void clearField(Object message, long offset) {
    getListField(message, offset).l();
  }

  @Override
  public final void putFieldValue(Object target, Object src, long offset) {
    zzbh mine = getListField(target, offset);
    List theirs = getListField(src, offset);

    int myTotal = mine.size();
    int theirTotal = theirs.size();
    if (myTotal > 0 && theirTotal > 0) {
      if (!mine.j()) {
        mine = mine.zzh(theirTotal + myTotal);
      }
      mine.addAll(theirs);
    }

    // If the target was empty, the source list object itself is stored, so both messages then
    // share it. For example, 0 and 2 items stores theirs.
    List data = myTotal > 0 ? mine : theirs;
    UnsafeAccess.putObject(target, offset, data);
  }
}
