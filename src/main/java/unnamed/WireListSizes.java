/*
 * Helpers for repeated protobuf fields: size functions that add up encoded bytes for integer,
 * bool, string, bytes, message and group lists, write functions that hand non-empty lists to a
 * FieldWriter, and merge functions for list fields and unknown fields. Most scalar size functions
 * come in pairs, where the plain one sums a per-element term and the WithTag one adds a tag term
 * once per element; the packed flag changes no size result. The unknown-field schemas are found by
 * reflection during class initialization and are null when the protobuf runtime classes are
 * absent.
 */
package unnamed;

import com.google.android.gms.internal.icing.zzcf;
import com.google.android.gms.internal.icing.zzcm;
import com.google.android.gms.internal.icing.zzda;
import com.google.android.gms.internal.icing.zzdm;
import com.google.android.gms.internal.icing.zzdo;
import com.google.android.gms.internal.icing.zzdy;
import com.google.android.gms.internal.icing.zzee;

import java.util.List;

public abstract class WireListSizes {
  /**
   * GeneratedMessage if it can be loaded, otherwise null, in which case checkMessageClass skips
   * its check.
   */
  public static final Class<?> protobufClass;
  /**
   * These run before the static block below, which is fine because createUnknownFieldSchema does
   * not read protobufClass.
   */
  public static final pig fullSchema = createUnknownFieldSchema(false);
  public static final pig liteSchema = createUnknownFieldSchema(true);
  public static final pig defaultSchema = new com.google.android.gms.internal.icing.c();

  static {
    Class<?> protobufClass0;
    try {
      protobufClass0 = Class.forName("com.google.protobuf.GeneratedMessage");
    } catch (Throwable ignore) {
      protobufClass0 = null;
    }
    protobufClass = protobufClass0;
  }

  public static void checkMessageClass(Class<?> protoClass) {
    // Classes extending zzda always pass; any other class is reported only when GeneratedMessage
    // is loaded and is not one of its supertypes, so without it every class passes.
    if (!zzda.class.isAssignableFrom(protoClass)) {
      Class<?> protobufClass = WireListSizes.protobufClass;
      if (protobufClass != null) {
        if (!protobufClass.isAssignableFrom(protoClass)) {
          ErrorReporter.report("Message classes must extend GeneratedMessage or GeneratedMessageLite");
        }
      }
    }
  }

  public static int sizeOfVarint64List(List<Long> list) {
    // The rwf branch reads elements by index through e instead of get; both branches add zzcm.B of
    // each value.
    int size = list.size();
    int dataSize = 0;
    if (size == 0) {
      return 0;
    }
    if (list instanceof rwf) {
      rwf prim = (rwf) list;
      for (int i = 0; i < size; i++) {
        dataSize += zzcm.B(prim.e(i));
      }
    } else {
      for (int i = 0; i < size; i++) {
        dataSize += zzcm.B(list.get(i));
      }
    }
    return dataSize;
  }

  public static int sizeOfVarint64ListWithTag(int fieldNumber, List<Long> list, boolean packed) {
    if (list.size() == 0) {
      return 0;
    }
    // Example: three values give the sum of their three zzcm.B terms plus three times
    // zzcm.y(fieldNumber), one tag per element.
    return sizeOfVarint64List(list) + (list.size() * zzcm.y(fieldNumber));
  }

  public static int sizeOfInt64List(List<Long> list) {
    // Same computation as sizeOfVarint64List, element for element.
    int size = list.size();
    int dataSize = 0;
    if (size == 0) {
      return 0;
    }
    if (list instanceof rwf) {
      rwf prim = (rwf) list;
      for (int i = 0; i < size; i++) {
        dataSize += zzcm.B(prim.e(i));
      }
    } else {
      for (int i = 0; i < size; i++) {
        dataSize += zzcm.B(list.get(i));
      }
    }
    return dataSize;
  }

  public static int sizeOfInt64ListWithTag(int fieldNumber, List<Long> list, boolean packed) {
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    return sizeOfInt64List(list) + (size * zzcm.y(fieldNumber));
  }

  public static int sizeOfSint64List(List<Long> list) {
    int size = list.size();
    int dataSize = 0;
    if (size == 0) {
      return 0;
    }
    if (list instanceof rwf) {
      rwf prim = (rwf) list;
      for (int i = 0; i < size; i++) {
        // ZigZag maps small negative numbers to small positive ones: value >> 63 is all ones for
        // negatives and zero otherwise, so -1 becomes 1, 1 becomes 2 and -2 becomes 3.
        long value = prim.e(i);
        // ZigZag encoding
        dataSize += zzcm.B((value << 1) ^ (value >> 63));
      }
    } else {
      for (int i = 0; i < size; i++) {
        // Unboxing here means a null element throws NullPointerException.
        long value = list.get(i);
        dataSize += zzcm.B((value << 1) ^ (value >> 63));
      }
    }
    return dataSize;
  }

  public static int sizeOfSint64ListWithTag(int fieldNumber, List<Long> list, boolean packed) {
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    return sizeOfSint64List(list) + (size * zzcm.y(fieldNumber));
  }

  public static int sizeOfInt32List(List<Integer> list) {
    int size = list.size();
    int dataSize = 0;
    if (size == 0) {
      return 0;
    }
    for (int i = 0; i < size; i++) {
      dataSize += zzcm.z(list.get(i));
    }
    return dataSize;
  }

  public static int sizeOfInt32ListWithTag(int fieldNumber, List<Integer> list, boolean packed) {
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    return sizeOfInt32List(list) + (size * zzcm.y(fieldNumber));
  }

  public static int sizeOfUint32List(List<Integer> list) {
    int size = list.size();
    int dataSize = 0;
    if (size == 0) {
      return 0;
    }
    for (int i = 0; i < size; i++) {
      dataSize += zzcm.A(list.get(i));
    }
    return dataSize;
  }

  public static int sizeOfUint32ListWithTag(int fieldNumber, List<Integer> list, boolean packed) {
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    return sizeOfUint32List(list) + (size * zzcm.y(fieldNumber));
  }

  /**
   * Same computation as sizeOfInt32List, using zzcm.z per element.
   */
  public static int sizeOfEnumList(List<Integer> list) {
    int size = list.size();
    int dataSize = 0;
    if (size == 0) {
      return 0;
    }
    for (int i = 0; i < size; i++) {
      dataSize += zzcm.z(list.get(i));
    }
    return dataSize;
  }

  public static int sizeOfEnumListWithTag(int fieldNumber, List<Integer> list, boolean packed) {
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    return sizeOfEnumList(list) + (size * zzcm.y(fieldNumber));
  }

  public static int sizeOfSint32List(List<Integer> list) {
    int size = list.size();
    int dataSize = 0;
    if (size == 0) {
      return 0;
    }
    for (int i = 0; i < size; i++) {
      // Same mapping in 32 bits: value >> 31 is -1 for negatives, so -1 gives (-2) ^ (-1) = 1 and
      // 2 gives 4 ^ 0 = 4.
      int value = list.get(i);
      // ZigZag encoding
      dataSize += zzcm.A((value << 1) ^ (value >> 31));
    }
    return dataSize;
  }

  public static int sizeOfSint32ListWithTag(int fieldNumber, List<Integer> list, boolean packed) {
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    return sizeOfSint32List(list) + (size * zzcm.y(fieldNumber));
  }

  public static int sizeOfFixed32List(List<Integer> list) {
    // Four bytes per element whatever the value, and an empty list gives 0 without a special case;
    // 3 elements give 12.
    return list.size() * 4;
  }

  public static int sizeOfFixed32ListWithTag(int fieldNumber, List<Integer> list, boolean packed) {
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    // fieldNumber << 3 is the tag with its low wire-type bits left at zero; for example, 5
    // elements on field 2 give 5 * (zzcm.A(16) + 4).
    return size * (zzcm.A(fieldNumber << 3) + 4);
  }

  public static int sizeOfFixed64List(List<?> list) {
    return list.size() * 8;
  }

  public static int sizeOfFixed64ListWithTag(int fieldNumber, List<?> list, boolean packed) {
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    // As for fixed32 but with eight data bytes per element: 2 elements on field 1 give 2 *
    // (zzcm.A(8) + 8).
    return size * (zzcm.A(fieldNumber << 3) + 8);
  }

  public static int sizeOfBoolList(List<Boolean> list) {
    // The size equals the element count.
    return list.size();
  }

  public static int sizeOfBoolListWithTag(int fieldNumber, List<Boolean> list, boolean packed) {
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    return size * (zzcm.A(fieldNumber << 3) + 1);
  }

  public static int sizeOfStringList(int fieldNumber, List<?> list) {
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    // Computed once because every element carries the same tag.
    int tagSize = zzcm.y(fieldNumber);
    int dataSize = 0;
    // zzdo lists are read through i instead of get; either way each element must be a zzcf or a
    // String, or the cast throws ClassCastException.
    if (list instanceof zzdo) {
      zzdo lazyList = (zzdo) list;
      for (int i = 0; i < size; i++) {
        Object value = lazyList.i(i);
        if (value instanceof zzcf) {
          dataSize += zzcm.a((zzcf) value);
        } else {
          dataSize += zzcm.C((String) value);
        }
      }
    } else {
      for (int i = 0; i < size; i++) {
        Object value = list.get(i);
        if (value instanceof zzcf) {
          dataSize += zzcm.a((zzcf) value);
        } else {
          dataSize += zzcm.C((String) value);
        }
      }
    }
    // Example: two elements add twice zzcm.y(fieldNumber) to their summed data sizes.
    return dataSize + tagSize * size;
  }

  public static int sizeOfFieldWithTag(int number, Object objectValue, FieldSchema schema) {
    // A zzdm value is sized as its a() result plus the zzcm.A term of that result; any other value
    // must be a zzee and is sized by zzcm.b with the schema. Both add zzcm.A(number << 3) for the
    // tag.
    if (objectValue instanceof zzdm) {
      int prefixSize = zzcm.A(number << 3);
      int valueSize = ((zzdm) objectValue).a();
      valueSize += zzcm.A(valueSize);
      return prefixSize + valueSize;
    } else {
      int prefixSize = zzcm.A(number << 3);
      int msgSize = zzcm.b((zzee) objectValue, schema);
      return prefixSize + msgSize;
    }
  }

  public static int sizeOfMessageList(int fieldNumber, List<?> list, FieldSchema schema) {
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    int tagSize = zzcm.y(fieldNumber);
    int dataSize = 0;
    for (int i = 0; i < size; i++) {
      Object o = list.get(i);
      // Elements may mix zzdm, sized by zzcm.D, and zzee messages sized by zzcm.b with the schema;
      // any other type throws ClassCastException.
      if (o instanceof zzdm) {
        dataSize += zzcm.D((zzdm) o);
      } else {
        dataSize += zzcm.b((zzee) o, schema);
      }
    }
    return dataSize + (tagSize * size);
  }

  public static int sizeOfByteStringList(int fieldNumber, List<zzcf> list) {
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    // Starts with the tag total for all elements and then accumulates each element's zzcm.a, so it
    // ends as the full size.
    int tagSize = size * zzcm.y(fieldNumber);
    for (int i = 0; i < list.size(); i++) {
      tagSize += zzcm.a(list.get(i));
    }
    return tagSize;
  }

  public static int sizeOfGroupList(int fieldNumber, List<?> list, FieldSchema schema) {
    int totalSize = 0;
    int size = list.size();
    if (size == 0) {
      return 0;
    }
    // No separate tag term is added; fieldNumber goes to zzcm.e along with each element, which
    // must be a zzee.
    for (int i = 0; i < size; i++) {
      totalSize += zzcm.e(fieldNumber, (zzee) list.get(i), schema);
    }
    return totalSize;
  }

  /**
   * Null when the protobuf runtime's UnknownFieldSetSchema could not be created.
   */
  public static pig getFullSchema() {
    return fullSchema;
  }

  public static pig getLiteSchema() {
    return liteSchema;
  }

  public static pig getDefaultSchema() {
    return defaultSchema;
  }


  public static boolean objectsEqual(Object a, Object b) {
    // True for the same reference, including two nulls; a null a with a non-null b gives false,
    // and otherwise a.equals(b) decides.
    return a == b || (a != null && a.equals(b));
  }

  /**
   * proto3 is passed to the schema's boolean constructor; the full and lite schemas differ only in
   * this argument.
   */
  public static pig createUnknownFieldSchema(boolean proto3) {
    Class<?> clazz = null;
    try {
      clazz = Class.forName("com.google.protobuf.UnknownFieldSetSchema");
    } catch (Throwable ignore) {

    }
    // Null is returned when the class cannot be loaded, has no boolean constructor, or throws
    // while being built, since every Throwable is caught.
    if (clazz == null) return null;
    try {
      return (pig) clazz.getConstructor(Boolean.TYPE).newInstance(proto3);
    } catch (Throwable ignore) {
      return null;
    }
  }

  public static void rejectMerge(FieldReader reader, Object object, Object fieldValue) {
    // The value is read first; throw null then raises NullPointerException, so no call returns
    // normally.
    reader.read(fieldValue);
    throw null;
  }

  public static void mergeUnknownFields(pig schema, Object message, Object message2) {
    // Reads both messages' unknown fields through b, combines message's own before message2's with
    // d, and stores the result on message with a.
    Object unknown = schema.b(message);
    Object otherUnknown = schema.b(message2);
    schema.a(message, schema.d(unknown, otherUnknown));
  }

  public static void mergeListField(h0g schema, Object message, Object message2, long offset) {
    // offset must locate the same zzdy field in both messages; other types throw
    // ClassCastException, and a null other list throws NullPointerException at isEmpty.
    Object value = UnsafeAccess.getObject(message, offset);
    Object otherValue = UnsafeAccess.getObject(message2, offset);
    zzdy list = (zzdy) value;
    zzdy otherList = (zzdy) otherValue;
    if (!otherList.isEmpty()) {
      // Copy first when the target list cannot be changed
      if (!list.e()) {
        list = list.c();
      }
      list.b(otherList);
    }
    // Written back unconditionally, so a copy made by c replaces the original list in message.
    UnsafeAccess.putObject(message, offset, list);
  }

  public static void writeDoubleList(int fieldNumber, List<Double> list, FieldWriter writer, boolean isPacked) {
    // Null and empty lists are skipped and the writer is never called for them; the same guard
    // opens every write helper below.
    if (list != null && !list.isEmpty()) {
      writer.writeDoubleList(fieldNumber, list, isPacked);
    }
  }

  public static void writeFloatList(int fieldNumber, List<Float> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeFloatList(fieldNumber, list, isPacked);
    }
  }

  public static void writeInt64List(int fieldNumber, List<Long> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeInt64List(fieldNumber, list, isPacked);
    }
  }

  public static void writeUint64List(int fieldNumber, List<Long> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeUint64List(fieldNumber, list, isPacked);
    }
  }

  public static void writeInt32List(int fieldNumber, List<Integer> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeInt32List(fieldNumber, list, isPacked);
    }
  }

  public static void writeFixed64List(int fieldNumber, List<Long> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeFixed64List(fieldNumber, list, isPacked);
    }
  }

  public static void writeFixed32List(int fieldNumber, List<Integer> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeFixed32List(fieldNumber, list, isPacked);
    }
  }

  public static void writeBoolList(int fieldNumber, List<Boolean> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeBoolList(fieldNumber, list, isPacked);
    }
  }

  public static void writeStringListNoUtf8(int fieldNumber, List<String> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeStringListNoUtf8(fieldNumber, list, isPacked);
    }
  }

  public static void writeBytesListNoUtf8(int fieldNumber, List<zzcf> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeBytesListNoUtf8(fieldNumber, list, isPacked);
    }
  }

  public static void writeUint32List(int fieldNumber, List<Integer> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeUint32List(fieldNumber, list, isPacked);
    }
  }

  public static void writeSint32List(int fieldNumber, List<Integer> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeSint32List(fieldNumber, list, isPacked);
    }
  }

  public static void writeEnumList(int fieldNumber, List<Integer> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeEnumList(fieldNumber, list, isPacked);
    }
  }

  public static void writeSint64List(int fieldNumber, List<Long> list, FieldWriter writer, boolean isPacked) {
    if (list != null && !list.isEmpty()) {
      writer.writeSint64List(fieldNumber, list, isPacked);
    }
  }

  public static void writeStringList(int fieldNumber, List<String> list, FieldWriter writer) {
    if (list != null && !list.isEmpty()) {
      writer.writeStringList(fieldNumber, list);
    }
  }

  public static void writeByteStringList(int fieldNumber, List<zzcf> list, FieldWriter writer) {
    if (list != null && !list.isEmpty()) {
      writer.writeByteStringList(fieldNumber, list);
    }
  }

  public static void writeMessageList(int fieldNumber, List<?> list, FieldWriter writer, FieldSchema schema) {
    if (list != null && !list.isEmpty()) {
      // Messages are written one call per element with the same field number, whereas the scalar
      // helpers hand the whole list to the writer.
      for (int i = 0; i < list.size(); i++) {
        writer.writeMessage(fieldNumber, list.get(i), schema);
      }
    }
  }

  public static void writeGroupList(int fieldNumber, List<?> list, FieldWriter writer, FieldSchema schema) {
    if (list != null && !list.isEmpty()) {
      // Groups follow the same per-element pattern as writeMessageList.
      for (int i = 0; i < list.size(); i++) {
        writer.writeGroup(fieldNumber, list.get(i), schema);
      }
    }
  }


}
