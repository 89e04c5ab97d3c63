/*
 * Holds its own copy of a range of a byte array and compares, hashes and prints slices by their
 * contents. The of and ofRange factories report null input through ErrorLogger and return null.
 * ofRange shortens a range that runs past the end of the array before the constructor copies it.
 */
package unnamed;

import java.util.Arrays;

/**
 * 不可变字节切片类
 * <p>保存原始字节数组中指定范围数据的副本。
 */
public final class ByteSlice {

	/**
	 * 切片持有的字节数组。请勿修改此数组！
	 */
	public final byte[] bytes;

	/**
	 * 构造一个新的字节切片，复制指定范围的数据。
	 *
	 * @param bytes  初始数组
	 * @param offset 起始偏移量
	 * @param length 切片长度
	 */
	public ByteSlice(byte[] bytes, int offset, int length) {
		// Copying here means later writes to the source array do not reach the slice;
		// System.arraycopy throws if offset or length fall outside the source.
		this.bytes = new byte[length];
		System.arraycopy(bytes, offset, this.bytes, 0, length);
	}

	///// 工厂方法 /////

	/**
	 * 从字节数组创建字节切片。
	 * <p>数据为 null 时报告错误并返回 null。
	 */
	public static ByteSlice of(byte[] data) {
		if (data != null) {
			return ofRange(data, 0, data.length);
		} else {
			ErrorLogger.reportError("data must be non-null");
			return null;
		}
	}

	/**
	 * 从字节数组的指定范围创建字节切片。
	 * <p>若提供的范围超出数组末尾，则截断到数组末尾。
	 */
	public static ByteSlice ofRange(byte[] data, int startPos, int size) {
		if (data != null) {
			// For a 10-byte array, startPos 4 and size 10 give 14 > 10, so size becomes 6 and the
			// slice holds bytes 4 through 9.
			if (startPos + size > data.length)
				size = data.length - startPos;
			return new ByteSlice(data, startPos, size);
		} else {
			ErrorLogger.reportError("data must be non-null");
			return null;
		}
	}

	///// 属性 /////

	/**
	 * 返回切片的大小。
	 */
	public int size() {
		return bytes.length;
	}

	/**
	 * 复制底层数组。
	 */
	public byte[] toByteArray() {
		// Hands out a fresh array, so a caller writing to it cannot change this slice.
		byte[] out = new byte[bytes.length];
		System.arraycopy(bytes, 0, out, 0, bytes.length);
		return out;
	}

	///// Object 类重写方法 /////

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ByteSlice))
			return false;

		byte[] otherBytes = ((ByteSlice) other).bytes;
		// Equality is by content, so two slices copied from different arrays with the same bytes
		// are equal; hashCode below uses the same contents to stay consistent with this.
		return Arrays.equals(otherBytes, bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(this.bytes);
	}

	@Override
	public String toString() {
		String hex = HexUtil.bytesToHex(bytes);
		return "Bytes(" + hex + ")";
	}
}
