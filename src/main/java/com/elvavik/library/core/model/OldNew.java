/*
 * An immutable pair of an earlier and a later value, with null-aware comparison used both by
 * changed() and by equals.
 */
package com.elvavik.library.core.model;

import androidx.core.util.ObjectsCompat;

public class OldNew<T> {
	public final T oldObject;
	public final T newObject;

	public static <T> OldNew<T> create(T oldObject, T newObject) {
		return new OldNew<>(oldObject, newObject);
	}

	public OldNew(T oldObject, T newObject) {
		this.oldObject = oldObject;
		this.newObject = newObject;
	}

	private static boolean objectsEqual(Object a, Object b) {
		return ObjectsCompat.equals(a, b);
	}

	public boolean changed() {
		// Two nulls count as unchanged; otherwise the result follows the values' own equals.
		return !objectsEqual(oldObject, newObject);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof OldNew)) {
			return false;
		}
		OldNew<?> other = (OldNew<?>) o;
		return objectsEqual(other.oldObject, this.oldObject) &&
				objectsEqual(other.newObject, this.newObject);
	}

	@Override
	public int hashCode() {
		// XOR makes the hash order-blind, so (a, b) and (b, a) collide. A pair of two equal values
		// always hashes to 0, because equal objects share a hash code.
		return (oldObject == null ? 0 : oldObject.hashCode()) ^
				(newObject == null ? 0 : newObject.hashCode());
	}

	@Override
	public String toString() {
		return "OldNew{" + oldObject + ' ' + newObject + "}";
	}
}
