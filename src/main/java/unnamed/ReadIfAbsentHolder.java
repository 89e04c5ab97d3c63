/*
 * Decides per element index whether readIfAbsent holds and remembers the last answer. It builds an
 * ElementIndexTracker that calls back into readIfAbsent through ReadIfAbsentFunction, and setIndex
 * and getIndex forward to that tracker.
 */
package unnamed;

public final class ReadIfAbsentHolder {
  public boolean lastResult;

  public final ElementIndexTracker reader;

  public ReadIfAbsentHolder(SerialDescriptor descriptor) {
    // this is handed out before construction ends so that the tracker can call readIfAbsent later;
    // lastResult starts false.
    reader = new ElementIndexTracker(descriptor, new ReadIfAbsentFunction(this));
  }

  public static final boolean readIfAbsentFrom(ReadIfAbsentHolder holder, SerialDescriptor descriptor, int index) {
    return holder.readIfAbsent(descriptor, index);
  }

  public final boolean getLastResult() {
    return lastResult;
  }

  public final void setIndex(int index) {
    reader.setIndex(index);
  }

  public final int getIndex() {
    return reader.getIndex();
  }

  public final boolean readIfAbsent(SerialDescriptor descriptor, int index) {
    boolean bool = false;
    // The result is true only when descriptor.i(index) is false and descriptor.d(index).b() is
    // true; the second call is skipped when the first is true.
    if (!descriptor.i(index) && descriptor.d(index).b())
      bool = true;
    // Each call overwrites lastResult, which getLastResult reads back.
    lastResult = bool;
    return bool;
  }
}
