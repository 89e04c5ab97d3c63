/*
 * Adapts a CollectionAdapter to ArrayList builders. newBuilder makes an empty list, insertElement
 * and ensureBuilderCapacity change it, builderSize reports its length, and toResult returns that
 * same list as the result. toBuilder goes the other way: it reuses an existing ArrayList or copies
 * any other List. The Object-typed overrides cast their argument and delegate to typed helpers, so
 * passing anything but an ArrayList to them throws ClassCastException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ArrayListAdapter extends CollectionAdapter {
    /**
     * Built once in the constructor by wrapping the element serializer's descriptor; getDescriptor
     * returns this same instance every time.
     */
    public final SerialDescriptor dataSource;

    public ArrayListAdapter(ArrayListSerializer arrayListSerializer) {
        super(Objects.requireNonNull(arrayListSerializer));
        this.dataSource = new ArrayListDescriptor(arrayListSerializer.getDescriptor());
    }

    public void insertAt(ArrayList arrayList, int i, Object obj) {
        Objects.requireNonNull(arrayList);
        // ArrayList.add(index, element) shifts later elements right; an index below 0 or above
        // size throws IndexOutOfBoundsException.
        arrayList.add(i, obj);
    }

    public void reserveCapacity(ArrayList arrayList, int i) {
        Objects.requireNonNull(arrayList);
        arrayList.ensureCapacity(i);
    }

    public int sizeOf(ArrayList arrayList) {
        Objects.requireNonNull(arrayList);
        return arrayList.size();
    }

    public List asArrayList(ArrayList arrayList) {
        Objects.requireNonNull(arrayList);
        return arrayList;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.dataSource;
    }

    @Override
    public void ensureBuilderCapacity(Object obj, int i) {
        reserveCapacity((ArrayList) obj, i);
    }

    @Override
    public Object toResult(Object obj) {
        return asArrayList((ArrayList) obj);
    }

    @Override
    public ArrayList newBuilder() {
        return new ArrayList();
    }

    @Override
    public int builderSize(Object obj) {
        return sizeOf((ArrayList) obj);
    }

    @Override
    public void insertElement(Object obj, int i, Object element) {
        insertAt((ArrayList) obj, i, element);
    }

    @Override
    public Object toBuilder(Object obj) {
        return toArrayList((List) obj);
    }

    public ArrayList toArrayList(List list) {
        Objects.requireNonNull(list);
        // An ArrayList input is returned as is, so the builder aliases the caller's list and later
        // inserts change it; a LinkedList of 3 items is instead copied into a new ArrayList of 3.
        ArrayList arrayList = list instanceof ArrayList ? (ArrayList) list : null;
        return arrayList == null ? new ArrayList(list) : arrayList;
    }
}
