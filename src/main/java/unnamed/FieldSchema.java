/*
 * Operations on values of T: sizing, equality, hashing, merging and clearing.
 */
package unnamed;

public interface FieldSchema<T> {
	int getSize(T bundler);

	boolean isEqual(T first, T second);

	int getHashCode(T bundler);

	void mergeFrom(T bundler, FieldWriter writer);

	void mergeObjects(T bundler0, T bundler1);

	void clear(T bundler);

}
